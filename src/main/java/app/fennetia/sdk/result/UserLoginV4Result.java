package app.fennetia.sdk.result;

/**
 * Result of a username login: the register payload.
 */
public class UserLoginV4Result extends UserRegisterV4Result {
}
