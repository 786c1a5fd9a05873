package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.talririo.cloud.phone.DownLoadCertificate;
import com.talririo.icab.TianYi.R;

/**
 * Drop-down of the saved download servers under the server field of DownLoadCertificate: a pick
 * fills the field, a row's delete mark asks to delete that saved server.
 */
public class CertificateMenu extends PopupWindow implements AdapterView.OnItemClickListener, View.OnClickListener {
	final DownLoadCertificate activity;
	final EditText serverEdit;
	public final DropListAdapter adapter;

	public CertificateMenu(DownLoadCertificate activity, EditText serverEdit) {
		super(new ListView(activity), serverEdit.getWidth() > 0 ? serverEdit.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.activity = activity;
		this.serverEdit = serverEdit;
		setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.setting_drop_bg));
		setOutsideTouchable(true);
		adapter = new DropListAdapter(null, activity);
		adapter.setDeleteListener(this);
		ListView list = (ListView) getContentView();
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
	}

	/** Lists the saved download servers again, marking the one in the field. */
	public void reload() {
		adapter.clear();
		adapter.selectedValue = serverEdit.getText().toString();
		AccountState.loadSuggestions(activity, adapter, AccountState.TYPE_DOWNLOAD);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		serverEdit.setText((String) parent.getItemAtPosition(position));
		dismiss();
	}

	@Override
	public void onClick(View v) {
		activity.showConfirmForPhone((String) v.getTag());
	}
}
