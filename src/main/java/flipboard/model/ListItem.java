package flipboard.model;

import flipboard.json.JsonValue;
import java.util.ArrayList;
import java.util.List;

/**
 * Item of type 3 whose children copy the sections.
 */
public final class ListItem extends Item {

    public JsonValue groupId;

    public int minVersion;
    public boolean showInline;

    public List<LinkItem> sections;

    // children start as a copy of sections
    @Override
    public final List getChildren() {
        // Copied once; later edits to sections are not reflected.
        if (children == null) {
            children = new ArrayList();
            if (sections != null) {
                children.addAll(sections);
            }
        }
        return children;
    }

    @Override
    public final int getType() {
        return 3;
    }
}
