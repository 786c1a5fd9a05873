package com.talririo.cloud.phone.entity;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateFormat;

import com.talririo.icab.TianYi.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import unnamed.DatabaseHelper;
import unnamed.ErrorMessages;
import unnamed.IboxFileCreator;

/**
 * A file or folder of the cloud box (type 0) or of the device (type 1), as the lists show it.
 * Folders carry a folder icon (bg_dir, bg_dir_me).
 */
public class IboxFile implements Parcelable {
	public static final Parcelable.Creator CREATOR = new IboxFileCreator();

	/** Kind returned by getFileType() for pictures; any other kind is 0. */
	public static final int TYPE_IMAGE = 1;

	/** Drawable id of the file's icon. */
	public int icon;
	public String name;
	public String path;
	public long size;
	/** Last change, in ms. */
	public long date;
	/** 0 = cloud box, 1 = local. */
	public int type;
	public boolean checked;
	public boolean favorite;
	public boolean inProgress;
	public boolean inQueue;

	public IboxFile(int icon, String name, String path, long size, long date, int type) {
		this.icon = icon;
		this.name = name;
		this.path = path;
		this.size = size;
		this.date = date;
		this.type = type;
	}

	/**
	 * A folder (no size).
	 */
	public IboxFile(int icon, String name, String path, long date, int type) {
		this(icon, name, path, 0, date, type);
	}

	public IboxFile(Parcel in) {
		icon = in.readInt();
		name = in.readString();
		path = in.readString();
		size = in.readLong();
		date = in.readLong();
		type = in.readInt();
		checked = in.readInt() != 0;
		favorite = in.readInt() != 0;
		inProgress = in.readInt() != 0;
		inQueue = in.readInt() != 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(icon);
		out.writeString(name);
		out.writeString(path);
		out.writeLong(size);
		out.writeLong(date);
		out.writeInt(type);
		out.writeInt(checked ? 1 : 0);
		out.writeInt(favorite ? 1 : 0);
		out.writeInt(inProgress ? 1 : 0);
		out.writeInt(inQueue ? 1 : 0);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public boolean isDirectory() {
		return icon == R.drawable.bg_dir || icon == R.drawable.bg_dir_me;
	}

	/**
	 * TYPE_IMAGE for pictures (picture icon), else 0.
	 */
	public int getFileType() {
		return icon == R.drawable.bg_pic ? TYPE_IMAGE : 0;
	}

	/**
	 * Date for a folder, date and size for a file. A date of 0 (share folders) shows nothing.
	 */
	public String getDescription() {
		String day = date > 0 ? DateFormat.format("yyyy-MM-dd kk:mm", date).toString() : "";
		if (isDirectory()) {
			return day;
		}
		return day + "  " + ErrorMessages.formatSize(size);
	}

	/**
	 * Adds the file to or removes it from the favourites table ("fav": name and path URL-encoded,
	 * as CloudFileManager.loadFavorites reads them). Returns true when the table changed.
	 */
	public boolean setFavorite(Context ctx, boolean fav) {
		String encodedName = encode(name);
		String encodedPath = encode(path);
		SQLiteDatabase sql = new DatabaseHelper(ctx).getWritableDatabase();
		boolean changed = false;
		try {
			String where = "name=? and path=? and type=?";
			String[] args = { encodedName, encodedPath, String.valueOf(type) };
			if (fav) {
				ContentValues values = new ContentValues();
				values.put("name", encodedName);
				values.put("path", encodedPath);
				values.put("size", size);
				values.put("date", date);
				values.put("type", type);
				changed = sql.update("fav", values, where, args) > 0 || sql.insert("fav", null, values) != -1;
			} else {
				changed = sql.delete("fav", where, args) > 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			sql.close();
		}
		if (changed) {
			favorite = fav;
		}
		return changed;
	}

	/**
	 * Deletes the local file (a folder with its content); unless keepFavorite, its favourites
	 * entry goes too. True when the file is gone.
	 */
	public boolean delete(Context ctx, boolean keepFavorite) {
		File file = new File(path);
		deleteRecursive(file);
		if (file.exists()) {
			return false;
		}
		if (!keepFavorite) {
			setFavorite(ctx, false);
		}
		return true;
	}

	static void deleteRecursive(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteRecursive(child);
			}
		}
		file.delete();
	}

	public static String encode(String s) {
		try {
			return URLEncoder.encode(s, "utf-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}

	/**
	 * The same file: same path in the same store.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof IboxFile)) {
			return false;
		}
		IboxFile other = (IboxFile) o;
		return type == other.type && (path == null ? other.path == null : path.equals(other.path));
	}

	@Override
	public int hashCode() {
		return (path == null ? 0 : path.hashCode()) * 31 + type;
	}
}
