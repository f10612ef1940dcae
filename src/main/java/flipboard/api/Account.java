/*
 * Holds one signed-in service account and shows it as a list item. Its fields are filled either
 * one by one, by row id only, or copied from a ProfileInfo. The Item getters map title to name,
 * subtitle to display name and source to the image URL.
 */
package flipboard.api;

import flipboard.json.JsonValue;
import flipboard.model.Item;
import flipboard.model.ProfileInfo;
import flipboard.util.Strings;

/** User's account. */
public final class Account extends Item {
    /** Account row id */
    public int id;
    /** Account service id */
    public String service;
    /** Account user id */
    public String userId;
    /** Account user name */
    public String name;
    /** Account display name */
    public String displayName;
    /** Account service user email */
    public String email;
    /** Account image url */
    public String image;
    /** Account profile url */
    public String profileUrl;
    /** If created from logging in */
    public boolean createdFromLogin;

    public Account(int id) {
        this.id = id;
    }
    
    public Account() {
    }

    /**
     * Same as the two-argument constructor with createdFromLogin false.
     */
    public Account(ProfileInfo info) {
        this(info, false);
    }

    /**
     * Each ProfileInfo field is passed through JsonValue.stringOf. The profile's screenName
     * becomes displayName. The id stays 0 because no row exists yet.
     */
    public Account(ProfileInfo info, boolean createdFromLogin) {
        this.service = JsonValue.stringOf(info.service);
        this.userId = JsonValue.stringOf(info.userId);
        this.name = JsonValue.stringOf(info.name);
        this.displayName = JsonValue.stringOf(info.screenName);
        this.email = JsonValue.stringOf(info.email);
        this.image = JsonValue.stringOf(info.image);
        this.profileUrl = JsonValue.stringOf(info.profileUrl);
        this.createdFromLogin = createdFromLogin;
    }

    /**
     * Joins service and userId with a colon, for example "twitter" and "42" give "twitter:42". A
     * null part appears as the text "null", so an account built with the id-only constructor keys
     * as "null:null".
     */
    public final String getKey() {
        return this.service + ':' + this.userId;
    }

    @Override
    public final String toString() {
        return Strings.format("Account[%s:%s: %s]", this.service, this.userId, this.displayName);
    }

    @Override
    public final String getTitle() {
        return this.name;
    }

    @Override
    public final String getSubtitle() {
        return this.displayName;
    }

    @Override
    public final String getSource() {
        return this.image;
    }

    @Override
    public final int getType() {
        // Returns the constant 2 for every account.
        return 2;
    }
}
