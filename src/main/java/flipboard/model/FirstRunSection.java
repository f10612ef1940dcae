/*
 * Holds one first-launch category as public fields with no behaviour; until they are assigned,
 * remoteId is 0, preselected is false and every string is null.
 */
package flipboard.model;

/**
 * One category offered on first launch (firstLaunchSections.json). The image names are drawable
 * names; the mask name is the base the selected and unselected names are derived from when unset.
 */
public final class FirstRunSection extends ModelBase {

    public int remoteId;
    public String title;
    public String description;
    public String keywords;
    public String imageUrl;
    public String unselectedImageName;
    public String selectedImageName;
    public String maskImageName;
    public String selectedBackgroundColor;
    public String selectedPhotoImageName;
    public String unselectedPhotoImageName;
    public boolean preselected;
}
