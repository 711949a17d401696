/*
 * Callback the main settings fragment uses to ask its host to show the about screen.
 */
package soldarix.bimaps.ui.settings.fragments;

public interface SettingsListener
{
  void openAboutUs();
}
