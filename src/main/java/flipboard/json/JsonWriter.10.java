package flipboard.json;

import flipboard.model.ProfileInfo;
import flipboard.model.ListHolder;
import flipboard.model.Counts;
import flipboard.model.UserState;
import flipboard.model.Dimensions;
import flipboard.model.CacheIndex;
import flipboard.model.CacheKey;
import flipboard.model.Snapshot;
import flipboard.model.ItemProperties;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;

// Writes model objects as JSON. In each object, the first key written uses the plain form,
// every later key the form with a leading comma.
public final class JsonWriter extends JsonWriter2 {
    /**
     * Each key comes in two byte forms: a bare form for the first member of an object, and a
     * comma-prefixed form for every later member. The writers choose between them with a running
     * count, so a key added here needs both forms. The text is plain ASCII, so getBytes() gives
     * the same bytes under any ASCII-compatible default charset.
     */
    static final byte[] type = "\"type\":".getBytes(),
            commaType = ",\"type\":".getBytes(),
            success = "\"success\":".getBytes(),
            commaSuccess = ",\"success\":".getBytes(),
            successAndVersion = "\"success\":true".getBytes(),
            commaSuccessAndVersion = ",\"success\":true".getBytes(),
            code = "\"code\":".getBytes(),
            commaCode = ",\"code\":".getBytes(),
            time = "\"time\":".getBytes(),
            commaTime = ",\"time\":".getBytes(),
            errorCode = "\"errorcode\":".getBytes(),
            commaErrorCode = ",\"errorcode\":".getBytes(),
            errorMessage = "\"errormessage\":".getBytes(),
            commaErrorMessage = ",\"errormessage\":".getBytes(),
            service = "\"service\":".getBytes(),
            commaService = ",\"service\":".getBytes(),
            authorUsername = "\"authorUsername\":".getBytes(),
            commaAuthorUsername = ",\"authorUsername\":".getBytes(),
            authorDisplayName = "\"authorDisplayName\":".getBytes(),
            commaAuthorDisplayName = ",\"authorDisplayName\":".getBytes(),
            userid = "\"userid\":".getBytes(),
            commaUserid = ",\"userid\":".getBytes(),
            imageUrl = "\"imageURL\":".getBytes(),
            width = "\"width\":".getBytes(),
            widthKeyWithComma = ",\"width\":".getBytes(),
            height = "\"height\":".getBytes(),
            heightKeyWithComma = ",\"height\":".getBytes(),
            perRow = "\"perRow\":".getBytes(),
            perRowKeyWithComma = ",\"perRow\":".getBytes(),
            section = "\"section\":".getBytes(),
            commaSection = ",\"section\":".getBytes(),
            sections = "\"sections\":".getBytes(),
            commaSections = ",\"sections\":".getBytes(),
            commaEditions = ",\"editions\":".getBytes(),
            remoteid = "\"remoteid\":".getBytes(),
            commaRemoteid = ",\"remoteid\":".getBytes(),
            user = "\"user\":".getBytes(),
            name = "\"name\":".getBytes(),
            commaName = ",\"name\":".getBytes(),
            unreadRemoteid = "\"unreadRemoteid\":".getBytes(),
            commaUnreadRemoteid = ",\"unreadRemoteid\":".getBytes(),
            myServices = "\"myServices\":".getBytes(),
            myReadLaterServices = "\"myReadLaterServices\":".getBytes(),
            commaMyReadLaterServices = ",\"myReadLaterServices\":".getBytes(),
            email = "\"email\":".getBytes(),
            image = "\"image\":".getBytes(),
            commaImage = ",\"image\":".getBytes(),
            profileUrl = "\"profileURL\":".getBytes(),
            commaProfileUrl = ",\"profileURL\":".getBytes(),
            screenName = "\"screenname\":".getBytes(),
            commaScreenName = ",\"screenname\":".getBytes(),
            confirmedEmail = "\"confirmedEmail\":".getBytes(),
            commaConfirmedEmail = ",\"confirmedEmail\":".getBytes(),
            isNew = "\"isNew\":".getBytes(),
            commaIsNew = ",\"isNew\":".getBytes(),
            stateRevisions = "\"stateRevisions\":".getBytes(),
            commaStateRevisions = ",\"stateRevisions\":".getBytes(),
            coverSections = "\"coverSections\":".getBytes(),
            commaCoverSections = ",\"coverSections\":".getBytes(),
            curationKey = "\"flap_curation\":".getBytes(),
            commaCurationKey = ",\"flap_curation\":".getBytes(),
            flapCoverSectionsKey = "\"flap_coverSections\":".getBytes(),
            commaFlapCoverSectionsKey = ",\"flap_coverSections\":".getBytes(),
            state = "\"state\":".getBytes(),
            commaState = ",\"state\":".getBytes(),
            revision = "\"revision\":".getBytes(),
            commaRevision = ",\"revision\":".getBytes(),
            hiddenUrlStringsKey = "\"hiddenURLStrings\":".getBytes(),
            mutedAuthorsKey = "\"mutedAuthors\":".getBytes(),
            commaMutedAuthorsKey = ",\"mutedAuthors\":".getBytes(),
            tocSectionsKey = "\"tocSections\":".getBytes(),
            commaTocSectionsKey = ",\"tocSections\":".getBytes(),
            mutedAuthorsForSectionIdentifiersKey = "\"mutedAuthorsForSectionIdentifiers\":".getBytes(),
            commaMutedAuthorsForSectionIdentifiersKey = ",\"mutedAuthorsForSectionIdentifiers\":".getBytes(),
            coverStoriesHiddenKey = "\"coverStoriesHidden\":".getBytes(),
            commaCoverStoriesHiddenKey = ",\"coverStoriesHidden\":".getBytes();

    private void writeUserInfo(ProfileInfo userInfo) throws IOException {
        if (userInfo == null) {
            writeBytes(nullBytes);
            return;
        }
        // c counts the members written so far. A member is written only when its field is set:
        // non-null references, non-zero numbers and true booleans. Readers must treat a missing
        // key as null, 0 or false. If no field is set, the output is {}.
        int c = 0;
        writeChar('{');
        if (userInfo.email != null) {
            c++;
            writeBytes(email);
            userInfo.email.writeTo(this);
        }
        if (userInfo.image != null) {
            c++;
            writeBytes(c == 1 ? image : commaImage);
            userInfo.image.writeTo(this);
        }
        if (userInfo.name != null) {
            c++;
            writeBytes(c == 1 ? name : commaName);
            userInfo.name.writeTo(this);
        }
        if (userInfo.profileUrl != null) {
            c++;
            writeBytes(c == 1 ? profileUrl : commaProfileUrl);
            userInfo.profileUrl.writeTo(this);
        }
        if (userInfo.remoteId != null) {
            c++;
            writeBytes(c == 1 ? remoteid : commaRemoteid);
            userInfo.remoteId.writeTo(this);
        }
        if (userInfo.screenName != null) {
            c++;
            writeBytes(c == 1 ? screenName : commaScreenName);
            userInfo.screenName.writeTo(this);
        }
        if (userInfo.service != null) {
            c++;
            writeBytes(c == 1 ? service : commaService);
            userInfo.service.writeTo(this);
        }
        if (userInfo.unreadRemoteId != null) {
            c++;
            writeBytes(c == 1 ? unreadRemoteid : commaUnreadRemoteid);
            userInfo.unreadRemoteId.writeTo(this);
        }
        if (userInfo.userId != null) {
            c++;
            writeBytes(c == 1 ? userid : commaUserid);
            userInfo.userId.writeTo(this);
        }
        // A false boolean is never written. The value is always the literal true, and a missing
        // key means false.
        if (userInfo.confirmedEmail) {
            c++;
            writeBytes(c == 1 ? confirmedEmail : commaConfirmedEmail);
            writeBoolean(userInfo.confirmedEmail);
        }
        // This is the last member, so c is not bumped after it: nothing follows that reads the
        // count. It tests c == 0 rather than c == 1 because c has not been incremented for this
        // member. Any member added after it must bump c here and switch to the c == 1 test.
        if (userInfo.isNew) {
            writeBytes(c == 0 ? isNew : commaIsNew);
            writeBoolean(userInfo.isNew);
        }
        writeChar('}');
    }

    private void writeUserInfoList(List<ProfileInfo> list) throws IOException {
        if (list == null) {
            writeBytes(nullBytes);
            return;
        }
        int count = 0;
        writeChar('[');
        // Null elements are not skipped; writeUserInfo writes each one as null. This keeps the
        // array the same length as the list, e.g. [a, null] gives [{...},null].
        for (ProfileInfo i : list) {
            count++;
            if (count > 1) {
                writeChar(',');
            }
            writeUserInfo(i);
        }
        writeChar(']');
    }

    private void writeUserServices(ListHolder userServices) throws IOException {
        if (userServices == null) {
            writeBytes(nullBytes);
            return;
        }
        int c = 0;
        writeChar('{');
        if (userServices.myServices != null) {
            c++;
            writeBytes(myServices);
            writeUserInfoList(userServices.myServices);
        }
        if (userServices.myReadLaterServices != null) {
            c++;
            writeBytes(c == 1 ? myReadLaterServices : commaMyReadLaterServices);
            writeUserInfoList(userServices.myReadLaterServices);
        }
        if (userServices.name != null) {
            c++;
            writeBytes(c == 1 ? name : commaName);
            userServices.name.writeTo(this);
        }
        if (userServices.stateRevisions != null) {
            c++;
            writeBytes(c == 1 ? stateRevisions : commaStateRevisions);
            writeObject(userServices.stateRevisions);
        }
        if (userServices.userId != 0) {
            // A userId of 0 cannot be told apart from "not set" and is left out.
            writeBytes(c == 0 ? userid : commaUserid);
            writeInt(userServices.userId);
        }
        writeChar('}');
    }

    private void writeCoverSectionsInfo(Counts coverSections) throws IOException {
        if (coverSections == null) {
            writeBytes(nullBytes);
            return;
        }
        int c = 0;
        writeChar('{');
        if (coverSections.user != null) {
            c++;
            writeBytes(user);
            coverSections.user.writeTo(this);
        }
        if (coverSections.coverSections != null) {
            c++;
            writeBytes(c == 1 ? JsonWriter.coverSections : commaCoverSections);
            coverSections.coverSections.writeTo(this);
        }
        if (coverSections.flapCuration != null) {
            c++;
            writeBytes(c == 1 ? curationKey : commaCurationKey);
            coverSections.flapCuration.writeTo(this);
        }
        if (coverSections.flapCoverSections != null) {
            // This is the last member, so the check is c == 0 and c is not bumped. This is the
            // same pattern as in the other writers.
            writeBytes(c == 0 ? flapCoverSectionsKey : commaFlapCoverSectionsKey);
            coverSections.flapCoverSections.writeTo(this);
        }
        writeChar('}');
    }

    /**
     * Builds the whole response in memory and returns its bytes. The 600-byte starting size only
     * sets the first buffer; ByteArrayOutputStream grows as needed, so larger output is not cut
     * off. A null UserState gives the four bytes of JSON null.
     */
    public static byte[] serialize(UserState userState) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream(600);
        JsonWriter jsonWriter = new JsonWriter(baos);
        jsonWriter.writeApiResponse(userState);
        return baos.toByteArray();
    }

    private void writeApiResponse(UserState apiResponse) throws IOException {
        if (apiResponse == null) {
            writeBytes(nullBytes);
            return;
        }
        int c = 0;
        writeChar('{');
        if (apiResponse.type != null) {
            c++;
            writeBytes(type);
            apiResponse.type.writeTo(this);
        }
        // Only a true success is written. A failed response carries no success key at all, just
        // code, errorcode and errormessage when those are set.
        if (apiResponse.success) {
            c++;
            writeBytes(c == 1 ? success : commaSuccess);
            writeBoolean(apiResponse.success);
        }
        // Zero for code, time, errorCode and userId means absent, so a real value of 0 is never
        // sent.
        if (apiResponse.code != 0) {
            c++;
            writeBytes(c == 1 ? code : commaCode);
            writeInt(apiResponse.code);
        }
        if (apiResponse.time != 0) {
            c++;
            writeBytes(c == 1 ? time : commaTime);
            writeLong(apiResponse.time);
        }
        if (apiResponse.errorCode != 0) {
            c++;
            writeBytes(c == 1 ? errorCode : commaErrorCode);
            writeInt(apiResponse.errorCode);
        }
        if (apiResponse.errorMessage != null) {
            c++;
            writeBytes(c == 1 ? errorMessage : commaErrorMessage);
            apiResponse.errorMessage.writeTo(this);
        }
        if (apiResponse.userId != 0) {
            c++;
            writeBytes(c == 1 ? userid : commaUserid);
            writeInt(apiResponse.userId);
        }
        if (apiResponse.state != null) {
            c++;
            writeBytes(c == 1 ? state : commaState);
            writeObject(apiResponse.state);
        }
        if (apiResponse.revision != null) {
            // The final member uses c == 0 because c counts only the members before it.
            writeBytes(c == 0 ? revision : commaRevision);
            writeObject(apiResponse.revision);
        }
        writeChar('}');
    }

    private void writeImageInfo(Dimensions image) throws IOException {
        if (image == null) {
            writeBytes(nullBytes);
            return;
        }
        int c = 0;
        writeChar('{');
        if (image.imageUrl != null) {
            c++;
            writeBytes(imageUrl);
            image.imageUrl.writeTo(this);
        }
        // Width, height and perRow of 0 are left out. An image with only a URL gives
        // {"imageURL":...}.
        if (image.width != 0) {
            c++;
            writeBytes(c == 1 ? width : widthKeyWithComma);
            writeInt(image.width);
        }
        if (image.height != 0) {
            c++;
            writeBytes(c == 1 ? height : heightKeyWithComma);
            writeInt(image.height);
        }
        if (image.perRow != 0) {
            writeBytes(c == 0 ? perRow : perRowKeyWithComma);
            writeInt(image.perRow);
        }
        writeChar('}');
    }

    private void writeTocInfo(CacheIndex tocIndex) throws IOException {
        if (tocIndex == null) {
            writeBytes(nullBytes);
            return;
        }
        int c = 0;
        writeChar('{');
        if (tocIndex.hiddenUrlStrings != null) {
            c++;
            // When hiddenUrlStrings is present it is always the first member, so it always uses
            // the bare key.
            writeBytes(hiddenUrlStringsKey);
            writeHiddenUrlStrings(tocIndex.hiddenUrlStrings);
        }
        if (tocIndex.mutedAuthors != null) {
            c++;
            writeBytes(c == 1 ? mutedAuthorsKey : commaMutedAuthorsKey);
            writeAuthorInfoList(tocIndex.mutedAuthors);
        }
        if (tocIndex.tocSections != null) {
            c++;
            writeBytes(c == 1 ? tocSectionsKey : commaTocSectionsKey);
            List tocSections = tocIndex.tocSections;
            if (tocSections == null) {
                writeBytes(nullBytes);
            } else {
                int count = 0;
                writeChar('[');
                // Each element is cast to ItemProperties and written by writeArticleInfo. A null
                // element becomes null, and an element of any other type fails the cast during
                // iteration.
                for (ItemProperties article : (List<ItemProperties>) tocSections) {
                    count++;
                    if (count > 1) {
                        writeChar(',');
                    }
                    writeArticleInfo(article);
                }
                writeChar(']');
            }
        }
        if (tocIndex.mutedAuthorsForSectionIdentifiers != null) {
            c++;
            writeBytes(c == 1 ? mutedAuthorsForSectionIdentifiersKey : commaMutedAuthorsForSectionIdentifiersKey);
            // The map is written as a JSON object. Its keys are cast to JsonString and written as
            // member names, and its values are cast to List and written as author arrays. A key of
            // any other type throws ClassCastException partway through, leaving the output
            // unfinished. Member order follows the map's own iteration order.
            Map sectionAuthors = tocIndex.mutedAuthorsForSectionIdentifiers;
            if (sectionAuthors == null) {
                writeBytes(nullBytes);
            } else {
                int count = 0;
                writeChar('{');
                for (Map.Entry entry : (Set<Map.Entry>) sectionAuthors.entrySet()) {
                    count++;
                    if (count > 1) {
                        writeChar(',');
                    }
                    ((JsonString) entry.getKey()).writeTo(this);
                    // This colon separates the member name just written from its value.
                    // writeAuthorInfoList supplies the value, or null if the list is null.
                    writeChar(':');
                    writeAuthorInfoList((List) entry.getValue());
                }
                writeChar('}');
            }
        }
        // coverStoriesHidden is written only when true and is the closing member, so c is not
        // bumped for it.
        if (tocIndex.coverStoriesHidden) {
            writeBytes(c == 0 ? coverStoriesHiddenKey : commaCoverStoriesHiddenKey);
            writeBoolean(tocIndex.coverStoriesHidden);
        }
        writeChar('}');
    }

    private void writeAuthorInfo(CacheKey authorInfo) throws IOException {
        if (authorInfo == null) {
            writeBytes(nullBytes);
            return;
        }
        int c = 0;
        writeChar('{');
        // authorId, when present, is the first member and takes the bare key.
        if (authorInfo.authorId != null) {
            c++;
            writeBytes(authorIdKey);
            authorInfo.authorId.writeTo(this);
        }
        if (authorInfo.authorUsername != null) {
            c++;
            writeBytes(c == 1 ? authorUsername : commaAuthorUsername);
            authorInfo.authorUsername.writeTo(this);
        }
        if (authorInfo.serviceName != null) {
            c++;
            writeBytes(c == 1 ? serviceNameKey : commaServiceNameKey);
            authorInfo.serviceName.writeTo(this);
        }
        // This is the closing member. The c == 0 test stands in for c == 1 because c is not bumped
        // here.
        if (authorInfo.authorDisplayName != null) {
            writeBytes(c == 0 ? authorDisplayName : commaAuthorDisplayName);
            authorInfo.authorDisplayName.writeTo(this);
        }
        writeChar('}');
    }

    private void writeAuthorInfoList(List<CacheKey> authorInfoList) throws IOException {
        if (authorInfoList == null) {
            writeBytes(nullBytes);
            return;
        }
        int count = 0;
        writeChar('[');
        for (CacheKey authorInfo : authorInfoList) {
            count++;
            if (count > 1) {
                writeChar(',');
            }
            writeAuthorInfo(authorInfo);
        }
        writeChar(']');
    }

    private void writeStateInfo(Snapshot state) throws IOException {
        if (state == null) {
            writeBytes(nullBytes);
            return;
        }
        int c = 0;
        writeChar('{');
        if (state.type != null) {
            c++;
            writeBytes(type);
            state.type.writeTo(this);
        }
        // A dateModified of 0 is treated as unset and omitted.
        if (state.dateModified != 0) {
            c++;
            writeBytes(c == 1 ? dateModifiedKey : commaDateModifiedKey);
            writeLong(state.dateModified);
        }
        if (state.revision != null) {
            c++;
            writeBytes(c == 1 ? revision : commaRevision);
            writeObject(state.revision);
        }
        if (state.data != null) {
            c++;
            writeBytes(c == 1 ? dataKey : commaDataKey);
            writeObject(state.data);
        }
        // unmodified is written only when true. Since it is the final member, the test is c == 0.
        if (state.unmodified) {
            writeBytes(c == 0 ? unmodifiedKey : commaUnmodifiedKey);
            writeBoolean(state.unmodified);
        }
        writeChar('}');
    }

    private void writeArticleInfo(ItemProperties article) throws IOException {
        if (article == null) {
            writeBytes(nullBytes);
            return;
        }
        int c = 0;
        writeChar('{');
        // Members appear in this fixed order whatever order the fields were set in. Moving a block
        // changes which member can be first and therefore which key form it needs. Each block
        // picks its form from c, so reordering is safe as long as every block except the last
        // bumps c.
        if (article.type != null) {
            c++;
            writeBytes(type);
            article.type.writeTo(this);
        }
        if (article.description != null) {
            c++;
            writeBytes(c == 1 ? descriptionKey : commaDescriptionKey);
            article.description.writeTo(this);
        }
        if (article.remoteId != null) {
            c++;
            writeBytes(c == 1 ? remoteid : commaRemoteid);
            article.remoteId.writeTo(this);
        }
        if (article.unreadCount != 0) {
            c++;
            writeBytes(c == 1 ? unreadCountKey : commaUnreadCountKey);
            writeInt(article.unreadCount);
        }
        if (article.service != null) {
            c++;
            writeBytes(c == 1 ? service : commaService);
            article.service.writeTo(this);
        }
        if (article.sectionTitle != null) {
            c++;
            writeBytes(c == 1 ? sectionTitleKey : commaSectionTitleKey);
            article.sectionTitle.writeTo(this);
        }
        if (article.categoryTitle != null) {
            c++;
            writeBytes(c == 1 ? categoryTitleKey : categoryTitleKeyWithComma);
            article.categoryTitle.writeTo(this);
        }
        if (article.category != null) {
            c++;
            writeBytes(c == 1 ? categoryKey : categoryKeyWithComma);
            article.category.writeTo(this);
        }
        if (article.imageUrl != null) {
            c++;
            writeBytes(c == 1 ? imageUrl : imageUrlKeyWithComma);
            article.imageUrl.writeTo(this);
        }
        if (article.keywords != null) {
            c++;
            writeBytes(c == 1 ? keywordsKey : commaKeywordsKey);
            article.keywords.writeTo(this);
        }
        if (article.unreadRemoteId != null) {
            c++;
            writeBytes(c == 1 ? unreadRemoteid : commaUnreadRemoteid);
            article.unreadRemoteId.writeTo(this);
        }
        if (article.version != null) {
            c++;
            writeBytes(c == 1 ? versionKey : versionCommaKey);
            article.version.writeTo(this);
        }
        if (article.title != null) {
            c++;
            writeBytes(c == 1 ? titleKey : commaTitleKey);
            article.title.writeTo(this);
        }
        if (article.titleSuffix != null) {
            c++;
            writeBytes(c == 1 ? titleSuffixKey : commaTitleSuffixKey);
            article.titleSuffix.writeTo(this);
        }
        if (article.categoryList != null) {
            c++;
            writeBytes(c == 1 ? categoryListKey : categoryListKeyWithComma);
            article.categoryList.writeTo(this);
        }
        if (article.isPrivate) {
            c++;
            writeBytes(c == 1 ? privateKey : commaPrivateKey);
            writeBoolean(article.isPrivate);
        }
        if (article.brick != null) {
            c++;
            writeBytes(c == 1 ? brickKey : brickKeyWithComma);
            writeObject(article.brick);
        }
        // Weights are compared with != 0, so both 0.0 and -0.0 are left out, while NaN is written.
        if (article.weight != 0) {
            c++;
            writeBytes(c == 1 ? weightKey : commaWeightKey);
            writeDouble(article.weight);
        }
        if (article.categoryWeight != 0) {
            c++;
            writeBytes(c == 1 ? categoryWeightKey : commaCategoryWeightKey);
            writeDouble(article.categoryWeight);
        }
        if (article.categoryListWeight != 0) {
            c++;
            writeBytes(c == 1 ? categoryListWeightKey : categoryListWeightKeyWithComma);
            writeDouble(article.categoryListWeight);
        }
        if (article.time != 0) {
            c++;
            writeBytes(c == 1 ? time : commaTime);
            writeLong(article.time);
        }
        if (article.count != 0) {
            c++;
            writeBytes(c == 1 ? countKey : countCommaKey);
            writeInt(article.count);
        }
        if (article.canFavorite) {
            c++;
            writeBytes(c == 1 ? canFavoriteKey : commaCanFavoriteKey);
            writeBoolean(article.canFavorite);
        }
        if (article.campaignTarget != null) {
            c++;
            writeBytes(c == 1 ? campaignTargetKey : commaCampaignTargetKey);
            article.campaignTarget.writeTo(this);
        }
        // verified is the last member, so no increment follows and the test is c == 0.
        if (article.verified) {
            writeBytes(c == 0 ? verifiedKey : commaVerifiedKey);
            writeBoolean(article.verified);
        }
        writeChar('}');
    }

}
