/*
 * String keys for stored settings, grouped into nested interfaces for auth, user profile, feed and
 * organisation data; DrataRen passes the Auth, User and Feed keys to SharedUtil. Each group
 * declares every key twice: once as an interface constant and again, with the same value, in a
 * nested final Companion class, together with a Companion instance field and a $$INSTANCE field. A
 * key added or renamed in one place must be changed in its twin as well, or the two names will
 * point at different stored entries.
 */
package com.drataren.core;

public interface Const {
    /**
     * The field and the nested class share the name Companion; in an expression Const.Companion
     * resolves to this field, and the static constants are reached through it either way.
     */
    Companion Companion = new Companion();

    /**
     * Keys at this level have readable values, unlike the short codes in the nested groups, and
     * they are separate entries from same-named keys there: LOGIN_TYPE here is "login_type", while
     * Auth.LOGIN_TYPE is "l_t".
     */
    String ACCESS_TOKEN = "access_token";
    String REFRESH_TOKEN = "refresh_token";
    String TWO_OR_THREE = "two_th";
    String AC_OR_FIRM = "ac_firm";
    String MOBILE_NUMBER_SELECTION = "mobile_Number_Selection";
    String LOGIN_TYPE = "login_type";
    String LOGINMOEL = "loginMoel";
    String IS_LOGIN = "isLogin";
    String USER_NAME = "userName";
    String USER_PASSWORD = "userPassword";
    String WEB_URL = "webUrl";

    String IS_USERP_PASSWORD = "isUserPasswordCheck";
    String IS_FIRM_USERP_PASSWORD = "isFirmUserPasswordCheck";

    String LOGIN_STATUS = "etUserName_Login_status";

    String MY_JOIN = "my_join";
    String MY_HAVE = "my_have";

    String ORG_CHANG = "orgchang";
    String FIRM_USER_NAME = "firmUserName";
    String FIRM_USER_CODE = "firmUserCode";

    String FIRM_USER_PASSWORD = "firmUserPassword";

    String START_ISFIRST = "startIsFirst";

    /**
     * Holds a copy of every top-level key with an identical value; it has only static constants,
     * so no instance of it carries state.
     */
    final class Companion {
        public static final String ACCESS_TOKEN = "access_token";
        public static final String AC_OR_FIRM = "ac_firm";
        public static final String FIRM_USER_CODE = "firmUserCode";
        public static final String FIRM_USER_NAME = "firmUserName";
        public static final String FIRM_USER_PASSWORD = "firmUserPassword";
        public static final String IS_FIRM_USERP_PASSWORD = "isFirmUserPasswordCheck";
        public static final String IS_LOGIN = "isLogin";
        public static final String IS_USERP_PASSWORD = "isUserPasswordCheck";
        public static final String LOGINMOEL = "loginMoel";
        public static final String LOGIN_STATUS = "etUserName_Login_status";
        public static final String LOGIN_TYPE = "login_type";
        public static final String MOBILE_NUMBER_SELECTION = "mobile_Number_Selection";
        public static final String MY_HAVE = "my_have";
        public static final String MY_JOIN = "my_join";
        public static final String ORG_CHANG = "orgchang";
        public static final String REFRESH_TOKEN = "refresh_token";
        public static final String START_ISFIRST = "startIsFirst";
        public static final String TWO_OR_THREE = "two_th";
        public static final String USER_NAME = "userName";
        public static final String USER_PASSWORD = "userPassword";
        public static final String WEB_URL = "webUrl";
        public static final Companion $$INSTANCE = new Companion();
    }

    /**
     * Auth keys are read by DrataRen.refreshLoginState and cleared by DrataRen.logout.
     */
    interface Auth {
        Companion Companion = new Companion();

        // 用户标识
        String USER_ID = "u_d";

        // token
        String TOKEN = "t_k";

        // login type
        String LOGIN_TYPE = "l_t";

        /**
         * Auth.USER_ID here and Org.USER_ID use different values, so clearing one through logout
         * leaves the other stored.
         */
        final class Companion {
            public static final String LOGIN_TYPE = "l_t";
            public static final String TOKEN = "t_k";
            public static final String USER_ID = "u_d";
            public static final Companion $$INSTANCE = new Companion();
        }

    }

    /**
     * All four User keys are cleared by DrataRen.logout.
     */
    interface User {
        Companion Companion = new Companion();

        // 背景图
        String BG_IMAGE = "bi";

        // 头像
        String AVATAR = "ar";

        // 用户昵称
        String NICKNAME = "nk";

        // 个人简介
        String DESCRIPTION = "de";

        final class Companion {
            public static final String AVATAR = "ar";
            public static final String BG_IMAGE = "bi";
            public static final String DESCRIPTION = "de";
            public static final String NICKNAME = "nk";
            public static final Companion $$INSTANCE = new Companion();
        }

    }

    /**
     * DrataRen.logout clears only MAIN_PAGER_POSITION, so both stored time keys outlive a logout.
     */
    interface Feed {
        Companion Companion = new Companion();

        // 首页上次刷新时间
        String MAIN_LAST_USE_TIME = "mlut";
        // 上次已看好友/热门时间
        String MAIN_LAST_IGNORE_TIME = "mlit";
        // 主界面tab位置
        String MAIN_PAGER_POSITION = "mpp";

        final class Companion {
            public static final String MAIN_LAST_IGNORE_TIME = "mlit";
            public static final String MAIN_LAST_USE_TIME = "mlut";
            public static final String MAIN_PAGER_POSITION = "mpp";
            public static final Companion $$INSTANCE = new Companion();
        }

    }
    
    /**
     * Org keys are not cleared by DrataRen.logout.
     */
    interface  Org {
        Companion Companion = new Companion();
        // 机构ID
        String ORG_ID = "o_id";
        // 机构名称
        String ORG_NAME = "o_name";

        // 用户ID
        String USER_ID = "o_user";

        // 登录账号
        String login_name = "o_loginname";
        // 正式人员ID
        String MEMBER_ID = "o_meid";
        // 正式人员编号
        String MEMBER_NO = "o_meno";
        // 正式人员名称
        String MEMBER_NAME = "o_mena";
        // 单位ID list
        String UNIT_IDS = "o_ui";
        // 单位名称 list
        String UNIT_NAMES = "o_un";

        /**
         * Its value must stay equal to Companion.PACKAGE_CODE below.
         */
        String PACKAGE_CODE = "o_pack";

        final class Companion {
            public static final String MEMBER_ID = "o_meid";
            public static final String MEMBER_NAME = "o_mena";
            public static final String MEMBER_NO = "o_meno";
            public static final String ORG_ID = "o_id";
            public static final String ORG_NAME = "o_name";
            public static final String PACKAGE_CODE = "o_pack";
            public static final String UNIT_IDS = "o_ui";
            public static final String UNIT_NAMES = "o_un";
            public static final String USER_ID = "o_user";
            public static final String login_name = "o_loginname";
            public static final Companion $$INSTANCE = new Companion();
        }

    }

}
