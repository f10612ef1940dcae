package flipboard.model;

import flipboard.json.JsonValue;
import java.util.List;

/**
 * One setting of a service (ConfigServiceSetting on the wire), with its value titles, idioms and
 * values.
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
