/*
 * The three app bar positions that the offset listener tells apart.
 */
package soldarix.bimaps.ui.settings.fragments;

enum AppBarState
{
  EXPANDED, IDLE, COLLAPSED
}
