/*
 * Parsed result of a login check by user name and password, adding account status flags, identity
 * fields, two int flags and a user-center URL to the shared Response fields. The static Companion
 * starts the call: getResponse throws on any null argument, then attaches the user name and
 * password to a new IsLoginRequest and passes the callback to its listen. No field has a default
 * and no setter checks for null, so any field missing from the JSON stays null, false or 0.
 */
package com.drataren.network.model;

import com.drataren.network.request.IsLoginRequest;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class IsLoginModel extends Response {
    public static final Companion Companion = new Companion(null);
    /**
     * Missing JSON keys leave these booleans false, which cannot be told apart from an explicit
     * false.
     */
    public boolean accountNonExpired;
    public boolean accountNonLocked;
    public String belongto;
    /**
     * Typed as Object, so Gson stores whatever JSON value arrives here (string, number, map or
     * list) without conversion.
     */
    public Object companycode;
    public boolean credentialsNonExpired;
    public boolean enabled;
    public Object face;
    public String id;
    public String loginname;
    public String logintype;
    public String mobile;
    public String name;
    /**
     * Filled from the JSON password key like any other field, with no transformation on read or
     * write.
     */
    public String password;
    public Object profile;
    /**
     * These two are ints rather than booleans; their getters keep the is-prefixed names, while the
     * setters drop the prefix (setRelated, setValidated).
     */
    public int isRelated;
    public int isValidated;
    /**
     * Held as a plain string; nothing here checks that it is a URL.
     */
    public String usercenterUrl;
    public String username;

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The argument checks run in parameter order, so a null user name throws before the
         * password is checked.
         */
        public final void getResponse(String userName, String passWord, Callback callback) {
            Intrinsics.checkParameterIsNotNull(userName, "userName");
            Intrinsics.checkParameterIsNotNull(passWord, "passWord");
            Intrinsics.checkParameterIsNotNull(callback, "callback");
            new IsLoginRequest().userName(userName).passWord(passWord).listen(callback);
        }
    }

    public final boolean getAccountNonExpired() {
        return this.accountNonExpired;
    }

    public final boolean getAccountNonLocked() {
        return this.accountNonLocked;
    }

    public final String getBelongto() {
        return this.belongto;
    }

    public final Object getCompanycode() {
        return this.companycode;
    }

    public final boolean getCredentialsNonExpired() {
        return this.credentialsNonExpired;
    }

    public final boolean getEnabled() {
        return this.enabled;
    }

    public final Object getFace() {
        return this.face;
    }

    public final String getId() {
        return this.id;
    }

    public final String getLoginname() {
        return this.loginname;
    }

    public final String getLogintype() {
        return this.logintype;
    }

    public final String getMobile() {
        return this.mobile;
    }

    public final String getName() {
        return this.name;
    }

    public final String getPassword() {
        return this.password;
    }

    public final Object getProfile() {
        return this.profile;
    }

    /**
     * Returns the raw int flag; no meaning is attached to its values here.
     */
    public final int isRelated() {
        return this.isRelated;
    }

    public final int isValidated() {
        return this.isValidated;
    }

    public final String getUsercenterUrl() {
        return this.usercenterUrl;
    }

    public final String getUsername() {
        return this.username;
    }

    public final void setAccountNonExpired(boolean accountNonExpired) {
        this.accountNonExpired = accountNonExpired;
    }

    public final void setAccountNonLocked(boolean accountNonLocked) {
        this.accountNonLocked = accountNonLocked;
    }

    public final void setBelongto(String belongto) {
        this.belongto = belongto;
    }

    public final void setCompanycode(Object companycode) {
        this.companycode = companycode;
    }

    public final void setCredentialsNonExpired(boolean credentialsNonExpired) {
        this.credentialsNonExpired = credentialsNonExpired;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void setFace(Object face) {
        this.face = face;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setLoginname(String loginname) {
        this.loginname = loginname;
    }

    public final void setLogintype(String logintype) {
        this.logintype = logintype;
    }

    public final void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setPassword(String password) {
        this.password = password;
    }

    public final void setProfile(Object profile) {
        this.profile = profile;
    }

    public final void setRelated(int value) {
        this.isRelated = value;
    }

    public final void setValidated(int value) {
        this.isValidated = value;
    }

    public final void setUsercenterUrl(String usercenterUrl) {
        this.usercenterUrl = usercenterUrl;
    }

    public final void setUsername(String username) {
        this.username = username;
    }
}
