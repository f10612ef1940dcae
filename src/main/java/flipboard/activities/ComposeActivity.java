/*
 * Composes and posts a message to one of the user's connected service accounts. onCreate reads the
 * reference extras, builds the account list and its labels in matching order, prefills the message
 * and selects the first account. After that, the text watcher, the account chooser and link
 * changes keep the character count, send button and link preview current. shortenUrls and the
 * photo actions hand their work to the session with callbacks such as ShortenUrlCallback and
 * UploadImageCallback, and send posts everything through session.compose with ComposeSendCallback.
 */
package flipboard.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Patterns;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import flipboard.api.Account;
import flipboard.app.AppStrings;
import flipboard.app.LayoutIds;
import flipboard.app.ViewIds;
import flipboard.gui.DelayedDialog;
import flipboard.model.Article;
import flipboard.util.Logger;
import flipboard.util.Strings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;

/**
 * Writes a message to one of the user's connected services, optionally with a link and a photo.
 * Started with the extras flipboard.extra.reference (the item to comment on; the message is then
 * a share with comment), .reference.title, .reference.author, .reference.link and
 * .reference.service; without them it composes a plain status message.
 */
public class ComposeActivity extends FlipboardActivity {
    static final Logger log = Logger.getLogger("compose");

    /**
     * Twitter messages may not be longer than this.
     */
    private static final int TWITTER_MAX_LENGTH = 140;

    /**
     * The accounts that can be posted to, in the order of the account chooser.
     */
    List accounts;
    /**
     * The selected account; it stays null when no account can be posted to, which keeps sending
     * disabled.
     */
    Account account;
    /**
     * Service id of the selected account, for example "twitter".
     */
    String service;
    EditText messageView;
    TextView linkTextView;
    /**
     * The attached link; null hides the link preview and, with an empty message, keeps sending
     * disabled.
     */
    String linkUrl;
    DelayedDialog shortenProgressDialog;
    DelayedDialog uploadProgressDialog;

    private String reference;
    /**
     * Index-aligned with accounts: accountLabels[i] names accounts[i], and selectAccount relies on
     * this.
     */
    private List accountLabels;
    private Button accountButton;
    private TextView countView;
    private Button sendButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.compose);
        accountButton = (Button) findViewById(ViewIds.compose_account);
        messageView = (EditText) findViewById(ViewIds.compose_message);
        linkTextView = (TextView) findViewById(ViewIds.compose_link);
        countView = (TextView) findViewById(ViewIds.compose_count);
        sendButton = (Button) findViewById(ViewIds.send_button);

        Intent intent = getIntent();
        reference = intent.getStringExtra("flipboard.extra.reference");
        String title = intent.getStringExtra("flipboard.extra.reference.title");
        String author = intent.getStringExtra("flipboard.extra.reference.author");
        String referenceService = intent.getStringExtra("flipboard.extra.reference.service");
        linkUrl = intent.getStringExtra("flipboard.extra.reference.link");

        // A comment on an item goes to the item's own service; otherwise every connected service
        // that allows composing is offered.
        accounts = new ArrayList();
        accountLabels = new ArrayList();
        for (Iterator i = session.getLoggedInServices().iterator(); i.hasNext(); ) {
            Article article = (Article) i.next();
            String serviceId = article.id.toString();
            Account serviceAccount = session.getUser().findAccount(serviceId);
            // When there is a reference service, only that service's account qualifies, whether or
            // not it can compose; without one, canCompose decides.
            if (serviceAccount != null && (referenceService != null ? referenceService.equals(serviceId) : article.canCompose)) {
                accounts.add(serviceAccount);
                // The label fills the settings account format with the service title (or its id)
                // and the account's display name.
                accountLabels.add(Strings.format(getString(AppStrings.settings_account_format), article.title != null ? article.title.toString() : serviceId, serviceAccount.displayName));
            }
        }

        if (title != null) {
            // With an author the prefill takes the retweet form; for example, author "news" and
            // title "Hi" give "RT @news: Hi".
            messageView.setText(author != null ? "RT @" + author + ": " + title : title);
        }
        // The watcher is added after the prefill, so it does not see the initial text; the update
        // calls below cover that.
        messageView.addTextChangedListener(new ComposeTextWatcher(this));
        // With no matching account nothing is selected, so account stays null and sending stays
        // disabled.
        if (!accounts.isEmpty()) {
            selectAccount((Account) accounts.get(0));
        }
        // These set the initial state once; selectAccount and the watcher keep it current
        // afterwards.
        updateLinkPreview();
        updateCharacterCount();
        updateSendButton();
    }

    /**
     * Makes the given account the one the message is posted to.
     */
    final void selectAccount(Account selected) {
        account = selected;
        service = selected.service;
        // selected must be one of accounts, otherwise indexOf returns -1 and get throws.
        accountButton.setText((CharSequence) accountLabels.get(accounts.indexOf(selected)));
        // Switching to or from Twitter changes both the number shown and whether the length limit
        // applies.
        updateCharacterCount();
        updateSendButton();
    }

    /**
     * Lets the user pick the account to post to.
     */
    public void chooseAccount(View view) {
        // Without accounts no dialog is shown. The chooser lists the labels in the order of
        // accounts, so a tapped position matches that position in accounts.
        if (!accounts.isEmpty()) {
            new AlertDialog.Builder(this)
                    .setTitle(AppStrings.compose_choose_account)
                    .setItems((CharSequence[]) accountLabels.toArray(new CharSequence[accountLabels.size()]), new ComposeAccountChoiceListener(this))
                    .create().show();
        }
    }

    /**
     * Twitter shows the characters left; other services show the message length.
     */
    final void updateCharacterCount() {
        int length = messageView.length();
        // For example, a 150-character Twitter message shows -10, and the same message for another
        // service shows 150.
        countView.setText(String.valueOf("twitter".equals(service) ? TWITTER_MAX_LENGTH - length : length));
    }

    /**
     * Sending needs an account and a message or link, and for Twitter a message within the limit.
     */
    final void updateSendButton() {
        int length = messageView.length();
        // A link alone allows sending with an empty message, while a 141-character Twitter message
        // disables the button even with an account selected.
        sendButton.setEnabled(account != null && (length > 0 || linkUrl != null) && (!"twitter".equals(service) || length <= TWITTER_MAX_LENGTH));
    }

    /**
     * Fades the link out; FadeInAnimationListener then shows the current linkUrl and fades it back
     * in.
     */
    final void updateLinkPreview() {
        // A null link is hidden at once, with no animation.
        if (linkUrl == null) {
            linkTextView.setVisibility(View.GONE);
        } else {
            linkTextView.setVisibility(View.VISIBLE);
            // Each call starts a new fade-out from full to zero opacity over 300 ms.
            Animation animOut = new AlphaAnimation(1.0F, 0.0F);
            animOut.setDuration(300L);
            animOut.setAnimationListener(new FadeInAnimationListener(this, linkUrl));
            linkTextView.startAnimation(animOut);
        }
        // Runs on both paths, because adding or removing the link can change whether sending is
        // allowed.
        updateSendButton();
    }

    final void showMessage(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Posts the message, as a comment on the referenced item when there is one.
     */
    public void send(View view) {
        // Does nothing without an account, or while the session reports a moved touch.
        if (account != null && !session.isTouchMoved()) {
            // The reference is null for a plain status message, and the text is taken as it stands
            // at the tap.
            session.compose(session.getUser(), messageView.getText().toString(), service, reference, linkUrl, new ComposeSendCallback(this));
        }
    }

    /**
     * Shortens every link in the message and the attached link, one request per distinct URL.
     */
    public void shortenUrls(View view) {
        // LinkedHashSet drops repeated URLs, so a link found twice, or also attached as linkUrl,
        // is shortened once, in order of first appearance.
        Set urls = new LinkedHashSet();
        Matcher matcher = Patterns.WEB_URL.matcher(messageView.getText());
        while (matcher.find()) {
            urls.add(matcher.group());
        }
        if (linkUrl != null) {
            urls.add(linkUrl);
        }
        // With no URLs there are no requests and no dialog.
        if (!urls.isEmpty()) {
            // The callback is given the number of requests to expect; for example, two distinct
            // URLs give 2.
            ShortenUrlCallback callback = new ShortenUrlCallback(this, urls.size());
            // The progress dialog is requested before any request is sent.
            session.runOnMainThread(new ShowProgressRunnable(this, callback));
            for (Iterator i = urls.iterator(); i.hasNext(); ) {
                session.shortenUrl((String) i.next(), callback);
            }
        }
    }

    /**
     * Picks a photo from the gallery; onActivityResult uploads it.
     */
    public void attachImage(View view) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // Request code 1 is the gallery here; takePhoto uses 2.
        startActivityForResult(intent, 1);
    }

    /**
     * Takes a photo with the camera; onActivityResult uploads the picture it returns.
     */
    public void takePhoto(View view) {
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 2);
    }

    /**
     * Copies the picked photo (or writes the camera's picture) to a temporary file and uploads it
     * with its size; the uploaded image's URL becomes the link (UploadResultRunnable).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // Only the camera request (2) reads the "data" bitmap extra; for the gallery (1), photo
        // stays null.
        Bitmap photo = requestCode == 2 ? (Bitmap) data.getParcelableExtra("data") : null;
        // Continues only for a gallery result with a content URI or a camera result with a bitmap;
        // anything else is ignored.
        if ((requestCode == 1 && data.getData() != null) || photo != null) {
            // A camera picture is written as JPEG, and a gallery file takes the resolver's type,
            // falling back to JPEG when there is none.
            String mimeType = photo != null ? "image/jpeg" : getContentResolver().getType(data.getData());
            if (mimeType == null) {
                mimeType = "image/jpeg";
            }
            try {
                // The picture is written to a temporary file in the app cache so its length and
                // dimensions can be read before the upload.
                File file = File.createTempFile("compose", null, getCacheDir());
                OutputStream out = new FileOutputStream(file);
                try {
                    if (photo != null) {
                        photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    } else {
                        InputStream in = getContentResolver().openInputStream(data.getData());
                        try {
                            byte[] buffer = new byte[8192];
                            int n;
                            while ((n = in.read(buffer)) > 0) {
                                out.write(buffer, 0, n);
                            }
                        } finally {
                            in.close();
                        }
                    }
                } finally {
                    // The stream is closed before the file is decoded and measured, so every
                    // written byte is counted.
                    out.close();
                }
                // inJustDecodeBounds makes decodeFile read only the image bounds, filling outWidth
                // and outHeight without loading pixels; they are -1 if the file can't be decoded.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getPath(), options);
                UploadImageCallback callback = new UploadImageCallback(this, true, file);
                // The upload dialog is requested on the main thread before the upload starts.
                session.runOnMainThread(new ShowUploadDialogRunnable(this, callback));
                session.uploadChunked(session.getUser(), file, mimeType, file.length(), options.outWidth, options.outHeight, callback);
            } catch (IOException e) {
                // A failure while writing the file is only logged, and no dialog or upload
                // follows.
                log.error(e);
            }
        }
    }
}
