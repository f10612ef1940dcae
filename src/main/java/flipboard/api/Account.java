package flipboard.api;

import flipboard.json.JsonValue;
import flipboard.model.Item;
import flipboard.model.ProfileInfo;
import flipboard.util.Strings;

/** User's account. */
public final class Account extends Item {
    /** Account type */
    public int type;
    /** Account user name */
    public String username;
    /** Account user id */
    public String userId;
    /** Account token */
    public String token;
    /** Account display name */
    public String displayName;
    /** Account service */
    public String service;
    /** Account service user email */
    public String email;
    /** Account password */
    public String password;
    /** If created from logging in */
    public boolean createdFromLogin;

    public Account(int type) {
        this.type = type;
    }
    
    public Account() {
    }

    public Account(ProfileInfo info) {
        this(info, false);
    }

    public Account(ProfileInfo info, boolean createdFromLogin) {
        // The fields keep the meanings of the accounts table columns: username holds the service
        // id, token the name, displayName the screen name, service the email, email the image and
        // password the profile URL.
        this.username = JsonValue.stringOf(info.service);
        this.userId = JsonValue.stringOf(info.userId);
        this.token = JsonValue.stringOf(info.name);
        this.displayName = JsonValue.stringOf(info.screenName);
        this.service = JsonValue.stringOf(info.email);
        this.email = JsonValue.stringOf(info.image);
        this.password = JsonValue.stringOf(info.profileUrl);
        this.createdFromLogin = createdFromLogin;
    }

    public final String getKey() {
        return this.username + ':' + this.userId;
    }

    @Override
    public final String toString() {
        return Strings.format("Account[%s:%s: %s]", this.username, this.userId, this.displayName);
    }

    @Override
    public final String getTitle() {
        return this.token;
    }

    @Override
    public final String getSubtitle() {
        return this.displayName;
    }

    @Override
    public final String getSource() {
        return this.email;
    }

    @Override
    public final int getType() {
        return 2;
    }
}
