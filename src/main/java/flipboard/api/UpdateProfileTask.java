/*
 * Updates the account's real name and profile image URL. updateAsync stores both with the callback
 * before calling start, and getUrl puts both into the updateAccountProfile request URL.
 */
package flipboard.api;

public final class UpdateProfileTask extends FlapRequest {
    final FlapApi service;

    String realName;
    String imageUrl;

    UpdateProfileTask(FlapApi service, User session) {
        super(service, session);
        this.service = service;
    }

    final UpdateProfileTask updateAsync(String realName, String imageUrl, ErrorCallback callback) {
        this.callback = callback;
        this.realName = realName;
        this.imageUrl = imageUrl;

        start();
        return this;
    }

    @Override
    protected final String getUrl() {
        return service.buildRequestUrl("/v1/flipboard/updateAccountProfile", request,
                "realName", realName, "image", imageUrl);
    }
}
