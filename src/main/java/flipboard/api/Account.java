package flipboard.api;

import flipboard.json.JsonValue;
import flipboard.model.Item;
import flipboard.model.ProfileInfo;
import flipboard.util.Format;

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
        this.username = JsonValue.contains(info.username);
        this.userId = JsonValue.contains(info.userId);
        this.token = JsonValue.contains(info.token);
        this.displayName = JsonValue.contains(info.displayName);
        this.service = JsonValue.contains(info.service);
        this.email = JsonValue.contains(info.email);
        this.password = JsonValue.contains(info.password);
        this.createdFromLogin = createdFromLogin;
    }

    public final String getKey() {
        return this.username + ':' + this.userId;
    }

    @Override
    public final String toString() {
        return Format.format("Account[%s:%s: %s]", this.username, this.userId, this.displayName);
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
