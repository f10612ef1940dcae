/*
 * Lets the user pick an avatar and uploads camera or gallery pictures. chooseAvatar builds
 * parallel lists of labels and icon sources for a picker dialog. It hands the service rows to
 * AvatarChoiceClickListener with an offset of 2. Camera and gallery picks come back through
 * onActivityResult, which reads the picture into bytes, requests the progress dialog on the main
 * thread and uploads the bytes, with AvatarUploadCallback receiving the result.
 */
package flipboard.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import flipboard.api.Account;
import flipboard.gui.DelayedDialog;
import flipboard.model.Article;
import flipboard.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base of the screens that let the user pick an avatar: from the camera, from the gallery, or the
 * picture of a connected service account. Camera and gallery pictures are uploaded, and the
 * server's URL for them becomes avatarUrl.
 */
public class ChooseAvatarActivity extends FlipboardActivity {
    final Logger log = Logger.getLogger("avatar");

    /**
     * URL of the chosen avatar; null until one is chosen.
     */
    String avatarUrl;

    /**
     * The upload progress dialog, shown by ShowAvatarDialogRunnable.
     */
    DelayedDialog dialog;

    /**
     * Opens the picker. Rows 0 and 1 are camera and gallery; the rest are the connected services
     * whose account has a picture, in the order of serviceArticles (offset 2).
     */
    public void chooseAvatar(View view) {
        // labels and sources stay index-aligned: picker row n uses labels[n] and sources[n]. For n
        // of 2 or more, serviceArticles[n - 2] holds that row's service.
        List labels = new ArrayList();
        List sources = new ArrayList();
        List serviceArticles = new ArrayList();
        labels.add("Camera");
        // Built-in rows carry a drawable resource id as an Integer, while service rows carry the
        // account's image, so sources mixes both kinds.
        sources.add(Integer.valueOf(android.R.drawable.ic_menu_camera));
        labels.add("Gallery");
        sources.add(Integer.valueOf(android.R.drawable.ic_menu_gallery));
        for (Iterator i = session.getLoggedInServices().iterator(); i.hasNext(); ) {
            Article article = (Article) i.next();
            Account account = session.getUser().findAccount(article.id.toString());
            // A service is offered only when the user has an account for it with an image. Other
            // services are left out of all three lists, which keeps the offset of 2 correct.
            if (account != null && account.image != null) {
                // Falls back to the service id when the article has no title.
                labels.add(article.title != null ? article.title.toString() : article.id.toString());
                sources.add(account.image);
                serviceArticles.add(article);
            }
        }
        new AlertDialog.Builder(this)
                .setAdapter(new AvatarAdapter(this, labels, sources), new AvatarChoiceClickListener(this, serviceArticles, 2))
                .create().show();
    }

    /**
     * Request 1 is the camera (the picture comes back as the "data" bitmap), request 2 the gallery
     * (the picture comes back as a content URI). Either way the image bytes are uploaded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty result uploads nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        byte[] bytes = null;
        // Camera pictures are compressed to JPEG below, so this default fits them; gallery
        // pictures take the content resolver's type when it reports one.
        String type = "image/jpeg";
        try {
            if (requestCode == 1 && data.getExtras() != null) {
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                if (bitmap != null) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    bytes = out.toByteArray();
                }
            } else if (requestCode == 2 && data.getData() != null) {
                Uri uri = data.getData();
                String contentType = getContentResolver().getType(uri);
                if (contentType != null) {
                    type = contentType;
                }
                InputStream in = getContentResolver().openInputStream(uri);
                try {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int n;
                    // Copies the stream in 8 KB chunks until read reports the end.
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                    bytes = out.toByteArray();
                } finally {
                    in.close();
                }
            }
        } catch (IOException e) {
            // A read failure is only logged; bytes stays null, so no dialog is shown and nothing
            // is uploaded.
            log.error(e);
        }
        if (bytes != null) {
            // The progress dialog is requested on the main thread before the upload starts.
            session.runOnMainThread(new ShowAvatarDialogRunnable(this));
            // The byte count is passed along with the data and type; for example, a 2 MB gallery
            // image gives 2097152.
            session.uploadBytes(bytes, type, bytes.length, new AvatarUploadCallback(this));
        }
    }
}
