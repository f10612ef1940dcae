package flipboard.model;

import flipboard.json.JsonValue;
import java.util.List;

/**
 * Notice with text, actions and links; dismissed is kept as a field.
 */
public final class Notice extends ModelBase {
    public JsonValue type;
    public JsonValue title;
    public JsonValue key;
    public JsonValue pastTenseShareAlertTitle;

    public JsonValue tocSignInText;

    public List valueTitles;

    public List idioms;
    public List values;

    public boolean hideSharedByPrefix;
}
