/*
 * Forwards skip-button clicks to WizardActivity.onClickSkipButton. The debouncing base class drops
 * a second click that arrives before the first one has been handled.
 */
package soldarix.bimaps.ui.wizard;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SkipButtonClickListener extends DebouncingOnClickListener {
            final WizardActivity target;
            final WizardActivity$$ViewBinder binder;

            SkipButtonClickListener(WizardActivity$$ViewBinder binder, WizardActivity target) {
                this.binder = binder;
                this.target = target;
            }

            @Override
            public void doClick(View view) {
                target.onClickSkipButton(view);
            }
        }
