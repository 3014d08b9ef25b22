/*
 * Callback letting other code ask the message screen to reload messages.
 */
package com.seltetix.create.app.v2.message;

public interface RefreshMessageActivity {
    public void OnRefresh();
}
