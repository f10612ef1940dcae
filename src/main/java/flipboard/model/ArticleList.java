package flipboard.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Item of type 6 whose children come from the services.
 */
public final class ArticleList extends Item {

    public List<Article> services;

    // children are filled from services on first access
    @Override
    public final List getChildren() {
        if (this.children != null) {
            return this.children;
        }
        // A null services list gives an empty, cached children list.
        this.children = new ArrayList();
        if (this.services == null) {
            return this.children;
        }
        this.children = new ArrayList();
        for (Object obj : services) {
            // A non-Article element throws ClassCastException.
            children.add((Article) obj);
        }
        return this.children;
    }

    @Override
    public final int getType() {
        return 6;
    }
}
