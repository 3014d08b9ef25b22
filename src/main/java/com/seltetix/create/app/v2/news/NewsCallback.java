package com.seltetix.create.app.v2.news;

/**
 * Clicks of the news action bar (ModuleBaseActivity.setActionBarNewsMenu): the navigation button and the search icon.
 */
public interface NewsCallback {

    /**
     * No view or event is passed; implementers hold whatever they need themselves.
     */
    void navigationCallback();

    void searchCallback();
}
