/*
 * Delete listener shared by the adapter's rows: it reads the LabeledItem from the clicked view's
 * tag and passes it to Login.bindUserSuggestions.
 */
package unnamed;

import android.view.View;

class AccountSelectClickListener implements View.OnClickListener {
    final AccountDropdownClickListener owner;

    AccountSelectClickListener(AccountDropdownClickListener ownerListener) {
        owner = ownerListener;
    }

    @Override
    public void onClick(View v) {
        owner.login.bindUserSuggestions((LabeledItem) v.getTag());
    }
}
