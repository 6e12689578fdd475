/*
 * Public int copies of drawable resource ids, so other code names pictures through one class; each
 * value is read from the generated R class when this class is initialized. ImageLoader.setImage
 * takes such a value as its drawableId.
 */
package app.fennetia.sdk;

/** The pictures the module's code names. */
public final class DrawableIds {
    /**
     * From here to privacy the field names are camelCase forms of the resource names
     * (upgradeSuccess for upgrade_success), while the slot machine group below keeps the resource
     * names unchanged, so a rename has to be searched under both spellings.
     */
    public static final int upgradeSuccess = R.drawable.upgrade_success;
    public static final int template = R.drawable.template;
    public static final int nickname = R.drawable.nickname;
    public static final int comment = R.drawable.comment;
    public static final int theme = R.drawable.theme;
    public static final int settings = R.drawable.settings;
    public static final int help = R.drawable.help;
    public static final int displayTypeOn = R.drawable.display_type_on;
    public static final int displayTypeOff = R.drawable.display_type_off;
    public static final int reward = R.drawable.reward;
    public static final int feedback = R.drawable.feedback;
    public static final int continuousLoginBonus = R.drawable.continuous_login_bonus;
    public static final int privacy = R.drawable.privacy;
    /**
     * The covers are numbered from 0, like the slot images below, whereas the option sets further
     * down are numbered from 1; an index computed for one group does not fit the other without
     * shifting it by one.
     */
    public static final int cover0 = R.drawable.cover0;
    public static final int cover1 = R.drawable.cover1;
    public static final int cover2 = R.drawable.cover2;
    /**
     * Shares its name with ViewIds.avatarLoading, but this is a drawable id and that one a view
     * id; both are plain ints, so the compiler cannot catch the two being swapped.
     */
    public static final int avatarLoading = R.drawable.avatar_loading;
    public static final int copy = R.drawable.copy;
    public static final int img_slot_0 = R.drawable.img_slot_0;
    public static final int img_slot_1 = R.drawable.img_slot_1;
    public static final int img_slot_2 = R.drawable.img_slot_2;
    public static final int img_slot_3 = R.drawable.img_slot_3;
    /**
     * Only slot 3 has an empty variant; there is no empty drawable for slots 0 to 2.
     */
    public static final int img_slot_3_empty = R.drawable.img_slot_3_empty;
    public static final int bg_button_normal = R.drawable.bg_button_normal;
    public static final int bg_button_big_prize = R.drawable.bg_button_big_prize;
    public static final int img_machine = R.drawable.img_machine;
    public static final int img_machine_frame = R.drawable.img_machine_frame;
    public static final int img_spin_ok = R.drawable.img_spin_ok;
    public static final int img_spin_cancel = R.drawable.img_spin_cancel;
    public static final int img_machine_base = R.drawable.img_machine_base;
    /**
     * Seven sets of three options each, numbered 1 to 3 in both field and resource names: suit,
     * bowtie, hat, bag, toy, bento and transportation, 21 ids in all.
     */
    public static final int suitOption1 = R.drawable.suit_option_1;
    public static final int suitOption2 = R.drawable.suit_option_2;
    public static final int suitOption3 = R.drawable.suit_option_3;
    public static final int bowtieOption1 = R.drawable.bowtie_option_1;
    public static final int bowtieOption2 = R.drawable.bowtie_option_2;
    public static final int bowtieOption3 = R.drawable.bowtie_option_3;
    public static final int hatOption1 = R.drawable.hat_option_1;
    public static final int hatOption2 = R.drawable.hat_option_2;
    public static final int hatOption3 = R.drawable.hat_option_3;
    public static final int bagOption1 = R.drawable.bag_option_1;
    public static final int bagOption2 = R.drawable.bag_option_2;
    public static final int bagOption3 = R.drawable.bag_option_3;
    public static final int toyOption1 = R.drawable.toy_option_1;
    public static final int toyOption2 = R.drawable.toy_option_2;
    public static final int toyOption3 = R.drawable.toy_option_3;
    public static final int bentoOption1 = R.drawable.bento_option_1;
    public static final int bentoOption2 = R.drawable.bento_option_2;
    public static final int bentoOption3 = R.drawable.bento_option_3;
    public static final int transportationOption1 = R.drawable.transportation_option_1;
    public static final int transportationOption2 = R.drawable.transportation_option_2;
    public static final int transportationOption3 = R.drawable.transportation_option_3;
    public static final int summaryBackground = R.drawable.summary_background;
    public static final int confirmBackground = R.drawable.confirm_background;
    public static final int pickerOutline = R.drawable.picker_outline;
    public static final int storyBackground = R.drawable.story_background;
    public static final int kenken = R.drawable.kenken;
    public static final int summaryPositiveButton = R.drawable.summary_positive_button;
    public static final int confirmPositiveButton = R.drawable.confirm_positive_button;
    public static final int confirmNegativeButton = R.drawable.confirm_negative_button;

    /**
     * Private, so the class only holds constants and is never instantiated.
     */
    private DrawableIds() {
    }
}
