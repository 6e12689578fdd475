/*
 * Carries the payload a register call returns, which UserLoginV4Result and
 * UserFacebookLoginV4Result inherit: identity (uid, nickname, username, password, avatar), the
 * point count, ad statistics, login-day counters, and lists of named values and ad configs.
 * Through its base it also carries the promotion-code offer. The nested QuizBean type is what the
 * activity's getQuiz() returns and what UserTwitterConnectV4Result's quiz field holds. Its levels,
 * mails and combat invitation feed QuizHelper and the login dialogs. Fields nobody fills keep Java
 * defaults, so the list getters need null checks.
 */
package app.fennetia.sdk.result;

import java.util.List;

/**
 * Result of registering a user, and the payload the username and Facebook logins share.
 */
public class UserRegisterV4Result extends LoginRegisterConnectResult {
    private int uid;
    private String nickname;
    private String username;
    private String password;
    private String avatar_picture;
    private int current_point;
    private AdInfoBean ad_info;
    /**
     * Each StringsBean is a name paired with a text value. FormsBean and InAppDocsUrlsBean reuse
     * that shape, while ConfigsBean pairs a name with an int value.
     */
    private List<StringsBean> strings;
    private List<DrawablesBean> drawables;
    private List<FormsBean> forms;
    private List<ConfigsBean> configs;
    private List<InAppDocsUrlsBean> in_app_docs_urls;
    /**
     * Each entry pairs an ad unit id with a list of boxed Integer probabilities. The list may hold
     * null elements, so unboxing one without a check throws NullPointerException.
     */
    private List<CcrConfigsBean> ccr_configs;
    private List<StinkyTannerConfigsBean> stinky_tanner_configs;
    /**
     * Login-day counters as sent. The continuous-login dialog shows a day count read from
     * SdkPrefs, not these fields.
     */
    private int continuous_login_days;
    private int discontinuous_login_days;
    private boolean utm_medium_needed;

    public int getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getAvatar_picture() {
        return avatar_picture;
    }

    public int getCurrent_point() {
        return current_point;
    }

    public AdInfoBean getAd_info() {
        return ad_info;
    }

    public List<StringsBean> getStrings() {
        return strings;
    }

    public List<DrawablesBean> getDrawables() {
        return drawables;
    }

    public List<FormsBean> getForms() {
        return forms;
    }

    public List<ConfigsBean> getConfigs() {
        return configs;
    }

    public List<InAppDocsUrlsBean> getIn_app_docs_urls() {
        return in_app_docs_urls;
    }

    public List<CcrConfigsBean> getCcr_configs() {
        return ccr_configs;
    }

    public List<StinkyTannerConfigsBean> getStinky_tanner_configs() {
        return stinky_tanner_configs;
    }

    public int getContinuous_login_days() {
        return continuous_login_days;
    }

    public int getDiscontinuous_login_days() {
        return discontinuous_login_days;
    }

    public boolean isUtm_medium_needed() {
        return utm_medium_needed;
    }

    public static class StringsBean {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }

    public static class DrawablesBean {
        private String name;
        private String image;

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }
    }

    /** A named value, as the strings are. */
    public static class FormsBean extends StringsBean {
    }

    public static class ConfigsBean {
        private String name;
        private int value;

        public String getName() {
            return name;
        }

        public int getValue() {
            return value;
        }
    }

    /** A named value, as the strings are. */
    public static class InAppDocsUrlsBean extends StringsBean {
    }

    public static class CcrConfigsBean {
        private String adunitid;
        private List<Integer> probabilities;

        public String getAdunitid() {
            return adunitid;
        }

        public List<Integer> getProbabilities() {
            return probabilities;
        }
    }

    public static class StinkyTannerConfigsBean {
        private int no;
        private int fail_retry;
        private int dismiss_retry;

        public int getNo() {
            return no;
        }

        public int getFail_retry() {
            return fail_retry;
        }

        public int getDismiss_retry() {
            return dismiss_retry;
        }
    }

    /**
     * ctr is stored as sent, not computed here from clicks and impressions; for 3 clicks in 200
     * impressions that ratio would be 0.015.
     */
    public static class AdInfoBean {
        private int impressions;
        private int clicks;
        private float ctr;
        private float last_500_ctr;

        public int getImpressions() {
            return impressions;
        }

        public int getClicks() {
            return clicks;
        }

        public float getCtr() {
            return ctr;
        }

        public float getLast_500_ctr() {
            return last_500_ctr;
        }
    }

    /**
     * An empty type that carries no data. UserTwitterConnectV4Result's group field has this type.
     */
    public static class QuizGroupAdsExpBean {
    }

    /**
     * mails is declared as ArrayList, while levels is a List. QuizHelper.getCurrentLevel returns
     * the entry whose id equals the stored last level id: with a stored 3 and levels of ids 1, 2
     * and 3, it returns the third. It returns null when levels is null or nothing matches.
     */
    public static class QuizBean {
        private CombatInvitation combat_invitation;
        private java.util.ArrayList<MailBean> mails;
        private List<LevelBean> levels;

        public CombatInvitation getCombat_invitation() {
            return combat_invitation;
        }

        public java.util.ArrayList<MailBean> getMails() {
            return mails;
        }

        public List<LevelBean> getLevels() {
            return levels;
        }

        public static class LevelBean {
            private int id;
            private EventBean event;

            public int getId() {
                return id;
            }

            public EventBean getEvent() {
                return event;
            }
        }

        public static class EventBean {
            private int total;

            public int getTotal() {
                return total;
            }
        }

        public static class CombatInvitation {
            private String friend_nickname;
            /**
             * A boxed Long, so it is null when unset. createMatchPromotionDialog takes a primitive
             * long, so passing a null value there throws NullPointerException on unboxing.
             */
            private Long currentRemainTime;
            /**
             * In the match invitation message, participate_entries comes before winnerTotalEntries
             * in the format arguments.
             */
            private int winnerTotalEntries;
            private int participate_entries;

            public String getFriend_nickname() {
                return friend_nickname;
            }

            /** Seconds left to accept. */
            public Long getCurrentRemainTime() {
                return currentRemainTime;
            }

            public int getWinnerTotalEntries() {
                return winnerTotalEntries;
            }

            public int getParticipate_entries() {
                return participate_entries;
            }
        }

        /** A mail, with the coins, gems and dollars it brings. */
        public static class MailBean extends CombatResult.QuizBean {
            /**
             * coin, gem and dollar are inherited from CombatResult.QuizBean. The mail dialog lists
             * them in the order gem, coin, dollar, and sends id and mode with the read request
             * when the user taps receive.
             */
            private int id;
            private int mode;
            private String title;
            private String content;

            public int getId() {
                return id;
            }

            /** 0 for a normal letter, else a contest's. */
            public int getMode() {
                return mode;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
