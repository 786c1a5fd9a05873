/*
 * Binds saved accounts into the drop list rows. The delete icon is tagged with its item, and the
 * select icon is visible only on the row whose label exactly equals the text in the certificate
 * field.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.talririo.cloud.phone.Login;

/**
 * 用户帐号下拉列表适配器
 */
public class LoginAccountAdapter extends DropListBaseAdapter {

	final Login login;

    public LoginAccountAdapter(Login login, Context context) {
    	super(context);
        this.login = login;
    }

    @Override
    protected void bindItem(DropListViewHolder holder, int position) {
        LabeledItem item = (LabeledItem) getItem(position);
        holder.deleteIcon.setTag(item);
        holder.label.setText(item.label);
        if (item.label.equals(login.certificateEdit.getText().toString()))
        {
        	holder.selectIcon.setVisibility(View.VISIBLE);
        }
        else
        {
        	holder.selectIcon.setVisibility(View.INVISIBLE);
        }
    }
}
