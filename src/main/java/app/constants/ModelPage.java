/*
 * Base for a page that builds its list of model items. The constructor creates a ModelStore and
 * passes it createConfig's result, null by default; an override runs before the subclass's own
 * fields are set.
 */
package app.constants;

import android.content.Context;

import java.util.List;

public abstract class ModelPage {

    protected ModelStore modelStore;
    
    public ModelPage(Context context) {
        modelStore = new ModelStore(context);
        modelStore.setConfig(createConfig());
    }

    public final ModelStore getModelStore() {
        return modelStore;
    }

    public boolean isSupported() {
        return true;
    }
    
    public abstract List<ModelItem> createModelListData();

    public ModelStore.ModelStoreConfig createConfig() {
        return null;
    }

}
