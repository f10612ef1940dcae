/*
 * Section reference by service, type and remote ids, with image, privacy flag, campaign target and
 * partner id.
 */
package flipboard.model;

import flipboard.json.JsonValue;

public final class ArticleMeta extends ModelBase {
    public JsonValue type;
    public JsonValue service;
    public boolean isPrivate;
    public JsonValue remoteId;
    public JsonValue unreadRemoteId;
    public JsonValue imageUrl;
    public JsonValue campaignTarget;
    public JsonValue partnerId;
}
