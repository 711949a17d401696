/*
 * Host activities implement this to receive each tag that the dialog creates.
 */
package soldarix.bimaps.ui.main.dialogs;

import soldarix.bimaps.entities.StationGroup;

public interface NewTagCallback {
	public void onTagCreated(StationGroup tag);
}
