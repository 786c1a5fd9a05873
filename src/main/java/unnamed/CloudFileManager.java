/*
 * Manages a per-box cache folder on external storage, browses local or shared directories, and
 * starts file operations. Each browsing call drops the previous loader, creates a new loader kind
 * and hands it to the shared task executor. Loader progress comes back to handleMessage, which
 * forwards start, item and end events to the listener and stores each finished JSON list in the
 * static listCache keyed by path. Later opens of another path give that cached list to the new
 * loader. File operations report an int code through postResult, which delivers it to the callback
 * on callbackHandler's looper, and upload and download history lives in SQLite tables filtered by
 * encoded server and user names.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.talririo.cloud.phone.App;
import com.talririo.cloud.phone.entity.IboxFile;
import com.talririo.cloud.phone.entity.UserEntity;
import com.talririo.icab.TianYi.R;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jni.talririo.com.Progress;
import jni.talririo.com.cylanlib;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudFileManager implements HandlerCallback {
	/**
	 * 根目录
	 */
	private final static String rootDir = android.os.Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/cloud/phone/ibox";

	/**
	 * Resolved through App.instance when the class initialises, so the application object must
	 * exist before first use.
	 */
	public static final String SHARE_RESOURCE_NAME = App.instance.getString(R.string.IBOXCLOUD_SHARERESOURCE);

	public static final String SHARE_OF_MINE_NAME = App.instance.getString(R.string.IBOXCLOUD_SHARERESOURCEOFMINE);

	public static final String MY_IBOX_SHARE_NAME = App.instance.getString(R.string.MYIBOXSHALL);

	public static final String SHARE_OF_WHOSE_NAME = App.instance.getString(R.string.IBOXSHALLOFWHOSE);

	/**
	 * Used by the path rewrite in openRootDirectory and openWithMode.
	 */
	private final String myShareLabel = App.instance.getString(R.string.MYIBOXSHAREOF);

	public static final String SEPARATOR = "/";

	/**
	 * Static and shared: set by each constructor call and read by ClearCacheThread, so the last
	 * manager built with a box and root decides which folder clearCache deletes.
	 */
	public static String currentDir = null;

	/**
	 * Maps a path to a JSONArray of item objects with keys icon, name, path, size, date and type;
	 * filled when a loader reports its end, read by loadDirectory and getCachedList, emptied by
	 * clearCaches.
	 */
	static Map listCache = new HashMap();

	public static ArrayList cloudImagePaths = new ArrayList();

	public static ArrayList localImagePaths = new ArrayList();

	/**
	 * Task id passed to listener calls from searchFiles and startListing; it is not assigned
	 * anywhere in this class.
	 */
	public static int taskId = -1;

	private final static int TYPE_FOLDER = 0;

	private final static int TYPE_FILE = 1;

	final static int MAX_TASKS = 2;

	/**
	 * Filled by String.format with the cylanlib-encoded server and user names; used by loadRecords
	 * and as the starting filter of deleteRecord.
	 */
	public static final String SERVER_USER_WHERE = "server='%s' and user='%s'";

	/**
	 * One executor shared by every manager runs all directory loaders.
	 */
	private final static TaskExecutor taskExecutor = new TaskExecutor();

	/**
	 * Keys are lower-case extensions without the dot; getMimeType looks here before asking
	 * Android's MimeTypeMap, so these types take precedence for the listed extensions.
	 */
	private static final HashMap mimeTypes = new HashMap();

	static {
		mimeTypes.put("flv", "video/flv");
		mimeTypes.put("hlv", "video/hlv");
		mimeTypes.put("m3u8", "video/m3u8");
		mimeTypes.put("mkv", "video/mkv");
		mimeTypes.put("rm", "video/rm");
		mimeTypes.put("rmvb", "video/rmvb");
		mimeTypes.put("mp4", "video/mp4");
		mimeTypes.put("ts", "video/ts");
		mimeTypes.put("f4v", "video/f4v");
		mimeTypes.put("ogm", "video/ogm");
		mimeTypes.put("divx", "video/divx");
		mimeTypes.put("asf", "video/asf");
		mimeTypes.put("au", "audio/au");
		mimeTypes.put("amr", "audio/amr");
		mimeTypes.put("ogg", "audio/ogg");
		mimeTypes.put("aac", "audio/aac");
		mimeTypes.put("ac3", "audio/ac3");
		mimeTypes.put("ape", "audio/ape");
		mimeTypes.put("3ga", "audio/3ga");
	}

	private FileListener listener;

	/**
	 * Set by the first loadDirectory call on this manager and then kept; navigateUp falls back to
	 * it and isAtRoot compares against it.
	 */
	String rootPath;

	/**
	 * Path last handed to a loader; null until the first load, which is how loadDirectory
	 * recognises the root.
	 */
	public String currentPath;

	/**
	 * The loader most recently started; its class decides whether navigation goes back through
	 * openDirectory or a shared-resource opener.
	 */
	private DirectoryLoader currentLoader;

	public static void startTalririoTask(String srcPath, int id, int maxFileCount,
			ResultCallback callback) {
		// The id argument becomes the thread's type; type 3 selects the mode-based share with
		// maxFileCount as its extra parameter.
		new TalririoTaskThread(id, callback, srcPath, maxFileCount).start();
	}

	public static final Comparator fileComparator = new FileComparator();

	public static final Comparator infoComparator = new InfoComparator();

	public static final Comparator infoNameComparator = new InfoNameComparator();

	/**
	 * Leaves the static currentDir as set by any earlier manager.
	 */
	public CloudFileManager() {

	}

	/**
	 * The cache folder is named by the digest of "ibox/currentRoot", e.g. "box1" and "docs" digest
	 * "box1/docs". mkdirs also creates the missing parents of rootDir.
	 */
	public CloudFileManager(String ibox, String currentRoot) {
		String shortPath = ibox + SEPARATOR + currentRoot;
		byte[] buffer = shortPath.getBytes();
		// The bytes use the platform default charset, so non-ASCII names are hashed in that
		// charset.
		String md5String = DeviceInfo.md5Hex(buffer);
		currentDir = rootDir + "/" + md5String;
		File rdir = new File(rootDir);
		if (!rdir.exists()) {
			rdir.mkdirs();
		}
		File pdir = new File(currentDir);
		// mkdir is enough because rootDir was ensured just above; an existing folder is reused
		// together with its files.
		if (!pdir.exists()) {
			pdir.mkdir();
		}
	}

	public FileListener getListener() {
		return listener;
	}

	public void setListener(FileListener listener) {
		this.listener = listener;
	}

	/**
	 * 向上导航一级
	 */
	public void navigateUp() {
		// currentPath must be non-null. Example: "/a/b" gives pos 2 and opens "/a"; "/a" gives pos
		// 0 and opens rootPath; a path without any slash leaves navigation unchanged.
		int pos = currentPath.lastIndexOf(SEPARATOR.charAt(0));
		if (pos >= 0) {
			String tempPath = currentPath.substring(0, pos);
			String nextPath = pos == 0 ? rootPath : currentPath
					.substring(0, pos);
			// A local loader stays local; any other loader kind reopens through the
			// shared-resource path rewrite.
			if (currentLoader instanceof LocalDirectoryLoader) {
				openDirectory(nextPath);
			} else {
				openRootDirectory(nextPath);
			}
		}
	}

	/**
	 * 向上导航一级
	 */
	public void navigateUpWithMode(int mode) {
		// Same walk as navigateUp, except that a non-local loader is recreated as a
		// SharedIndexLoader carrying the given mode.
		int pos = currentPath.lastIndexOf(SEPARATOR.charAt(0));
		if (pos >= 0) {
			String tempPath = currentPath.substring(0, pos);
			String nextPath = pos == 0 ? rootPath : currentPath
					.substring(0, pos);
			if (currentLoader instanceof LocalDirectoryLoader) {
				openDirectory(nextPath);
			} else {
				openWithMode(nextPath, mode);
			}
		}
	}

	public boolean isAtRoot() {
		// False before any directory has been loaded, since currentPath is still null.
		return this.currentPath != null && this.currentPath.equals(rootPath);
	}

	public void cancelLoad() {
		// Does nothing before the first open; otherwise the previous loader's execute method runs
		// before that loader is replaced.
		if (currentLoader != null) {
			currentLoader.execute();
		}
	}

	public static String getFileMimeType(File file) {
		return getMimeType(file == null ? "" : file.getName());
	}

	public static String getMimeType(String path) {
		String type = "*/*";
		if (TextUtils.isEmpty(path)) {
			return type;
		}
		int pos = path.lastIndexOf(".");
		if (pos < 0)
			return type;
		String extension = path.substring(pos + 1, path.length()).toLowerCase();
		if (extension.length() == 0) {
			return type;
		}
		type = (String) mimeTypes.get(extension);
		if (type == null) {
			MimeTypeMap mime = MimeTypeMap.getSingleton();
			type = mime.getMimeTypeFromExtension(extension);
		}
		// Unknown extensions fall back to the wildcard, so the result is never null.
		return type == null ? "*/*" : type;
	}

	// Get File Icon Base on It's Type
	public static int getFileIcon(String path) {
		int res = R.drawable.bg_unknow;
		if (TextUtils.isEmpty(path)) {
			return res;
		}
		// Suffix checks run on the trimmed, lower-cased name, so "Report.PDF " matches ".pdf".
		String file = path.trim().toLowerCase();
		if (file.endsWith(".zip") || file.endsWith(".tar")
				|| file.endsWith(".rar") || file.endsWith(".7z")) {
			res = R.drawable.bg_zip;
		} else if (file.endsWith(".pdf")) {
			res = R.drawable.bg_fpdf;
		} else if (file.endsWith(".doc") || file.endsWith(".docx")) {
			res = R.drawable.bg_fword;
		} else if (file.endsWith(".ppt") || file.endsWith(".pptx")
				|| file.endsWith(".pps")) {
			res = R.drawable.bg_fppt;
		} else if (file.endsWith(".xls") || file.endsWith(".xlsx")) {
			res = R.drawable.bg_fexcel;
		} else {
			// Other names are classed by the top-level MIME type; "clip.mp4" maps to "video/mp4"
			// and gets the video icon, while an unmatched type keeps bg_unknow.
			String type = getMimeType(file);
			if (!TextUtils.isEmpty(type)) {
				if (type.startsWith("image")) {
					res = R.drawable.bg_pic;
				} else if (type.startsWith("audio")) {
					res = R.drawable.bg_audio;
				} else if (type.startsWith("video")) {
					res = R.drawable.bg_video;
				} else if (type.startsWith("text")) {
					res = R.drawable.bg_ftxt;
				}
			}
		}
		return res;
	}

	private void loadDirectory(String newPath) {
		// Ignored for an empty path or when no listener is set, since results would have nowhere
		// to go.
		if (!TextUtils.isEmpty(newPath) && listener != null) {
			if (currentPath == null) {
				rootPath = newPath;
			}

			// Reopening the path already shown drops its cached list so the loader fetches it
			// afresh; any other path gets its cached list, or null when none exists.
			if (newPath.equals(currentPath)) {
				removeFromCache(newPath);
			} else {
				currentLoader.list = (JSONArray) listCache.get(newPath);
			}

			currentPath = newPath;

			currentLoader.path = newPath;
			// The loader runs on the shared static executor; its results come back as messages on
			// handler and are processed in handleMessage.
			taskExecutor.execute(currentLoader);
		}
	}

	public void addFileToCache(String path, IboxFile file, int pos) {
		// Only a list already cached for the path is edited; without one, or with a null file,
		// nothing happens.
		JSONArray array = (JSONArray) listCache.get(path);
		if (array != null && file != null) {
			JSONObject jsonitem = new JSONObject();
			putFileToJson(array, jsonitem, file, pos);
		}
	}

	void putFileToJson(JSONArray jsonArray, JSONObject jsonitem,
			IboxFile file, int pos) {
		try {
			jsonitem.put("icon", file.icon);
			jsonitem.put("name", file.name);
			jsonitem.put("path", file.path);
			jsonitem.put("size", file.size);
			jsonitem.put("date", file.date);
			jsonitem.put("type", file.type);
			// org.json replaces the element at pos, or pads with nulls when pos is past the end;
			// loadFromJson skips those null slots.
			jsonArray.put(pos, jsonitem);
		} catch (JSONException e) {

			e.printStackTrace();
		}

	}

	/**
	 * 把缓存的 JSON 列表逐项交给加载器
	 */
	private boolean loadFromJson(DirectoryLoader loader) {
		// Returns false when there is no cached list or an item fails to parse; after a parse
		// failure the items already passed on stay delivered and notifyFinished is not called.
		JSONArray list = loader.list;
		boolean loaded;
		if (list != null) {
			try {
				int length = list.length();
				for (int i = 0; i < length; i++) {
					if (!list.isNull(i)) {
						JSONObject item = (JSONObject) list.get(i);
						loader.notifyFile(new IboxFile(item.getInt("icon"), item.getString("name"),
								item.getString("path"), item.getLong("size"), item.getLong("date"),
								item.getInt("type")));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			}
			loader.notifyFinished();
			loaded = true;
		} else {
			loaded = false;
		}
		return loaded;
	}

	public void removeFromCache(String path) {
		// A path that was never cached is simply a no-op.
		JSONArray array = (JSONArray) listCache.remove(path);
		if (array == null) {
			return;
		}
	}

	/**
	 * 打开目录
	 * 
	 * @param newPath
	 */
	public void openDirectory(String newPath) {
		// 停止上个线程
		cancelLoad();
		// Each open creates a fresh loader instance instead of reusing the one just cancelled.
		currentLoader = new LocalDirectoryLoader(this);
		loadDirectory(newPath);
	}

	/**
	 * 打开目录
	 * 
	 * @param newPath
	 */
	public void openRootDirectory(String newPath) {
		cancelLoad();
		currentLoader = new SharedDirectoryLoader(this);
		// Inside the share-resource tree, a path ending with SHARE_OF_WHOSE_NAME, other than the
		// top-level mine entry, is cut back to just before the last myShareLabel; that label must
		// be present, or substring throws.
		int wi = newPath.indexOf("/" + SHARE_RESOURCE_NAME);
		if (wi != -1 && newPath.endsWith(SHARE_OF_WHOSE_NAME)
				&& !newPath.equals("/" + SHARE_OF_MINE_NAME)) {
			newPath = newPath.substring(0, newPath.lastIndexOf(myShareLabel));
		}
		loadDirectory(newPath);
	}

	/**
	 * 打开目录
	 * 
	 * @param newPath
	 */
	public void openWithMode(String newPath, int mode) {
		cancelLoad();
		// Same rewrite as openRootDirectory, but the loader is a SharedIndexLoader carrying the
		// given mode.
		currentLoader = new SharedIndexLoader(this, mode);
		int wi = newPath.indexOf("/" + SHARE_RESOURCE_NAME);
		if (wi != -1 && newPath.endsWith(SHARE_OF_WHOSE_NAME)
				&& !newPath.equals("/" + SHARE_OF_MINE_NAME)) {
			newPath = newPath.substring(0, newPath.lastIndexOf(myShareLabel));
		}
		loadDirectory(newPath);
	}

	public static void clearCache(ResultCallback callback) {
		// currentDir must already be set by the constructor, since the thread builds a File from
		// it.
		new ClearCacheThread(callback).start();
	}

	/**
	 * 删除文件
	 * 
	 * @param file
	 */
	static void deleteRecursive(File file) {
		// Children go first because File.delete removes only empty directories; a missing file is
		// ignored, and a null listing still leads to an attempt on the folder itself.
		if (file.exists()) {
			if (file.isDirectory()) {
				File[] files = file.listFiles();
				if (files != null) {
					for (File sf : files) {
						deleteRecursive(sf);
					}
				}
				file.delete();
			} else {
				file.delete();
			}
		}
	}

	public static void clearCaches() {
		// Only the in-memory maps are emptied; cached files on disk stay until clearCache runs.
		listCache.clear();
		pathCache.clear();
	}

	static void searchFiles(final String keywords, File dir,
			ListingThread search, FileListener listener) {
		// An empty folder or a failed listing returns without reporting anything.
		File[] files = dir.listFiles(ErrorMessages.fileFilter);
		if (files == null || files.length == 0) {
			return;
		}
		// The shared cancelled flag is checked before each entry, so cancelling stops the walk at
		// the next file on every recursion level.
		for (int i = 0, l = files.length; i < l && !search.cancelled; i++) {
			File file = files[i];
			String fileName = file.getName();
			// Matching is a case-sensitive substring test on the name alone; matches go to the
			// listener synchronously on the calling thread.
			if (fileName.contains(keywords)) {
				IboxFile item;

				if (file.isDirectory()) {
					item = new IboxFile(R.drawable.bg_dir, fileName,
							file.getAbsolutePath(), file.lastModified(),
							TYPE_FILE);
				} else {
					item = new IboxFile(getFileIcon(fileName), fileName,
							file.getAbsolutePath(), file.length(),
							file.lastModified(), TYPE_FILE);
				}
				listener.onItem(taskId, item);
			}

			// Directories are descended into whether or not their own name matched.
			if (file.isDirectory()) {
				searchFiles(keywords, file, search, listener);
			}

		}
	}

	/**
	 * 文件移动重命名操作
	 * 
	 * @param fromPath
	 * @param toPath
	 * @param callback
	 * @param islocal
	 *            : true:本地操作; false:服务器操作
	 */
	public static void moveFile(String fromPath, String toPath,
			ResultCallback callback, boolean islocal) {
		new MoveFileThread(islocal, fromPath, toPath, callback).start();
	}

	public static void copyFile(String fromPath, String toPath,
			ResultCallback callback, boolean islocal) {
		new CopyFileThread(islocal, callback, fromPath, toPath).start();
	}

	/**
	 * 重命名文件
	 * 
	 * @param fromPath
	 * @param toPath
	 * @param callback
	 * @param islocal
	 *            : true:本地操作; false:服务器操作
	 */
	public static void renameFile(String fromPath, String toPath,
			ResultCallback callback, boolean islocal) {
		// Unlike moveFile, this runs on the calling thread and only the delivery goes through
		// callbackHandler; locally, -1 covers both a missing source and a failed renameTo.
		int res = -1;
		if (islocal) {
			File f0 = new File(fromPath);
			File f1 = new File(toPath);
			if (f0.exists() && f0.renameTo(f1)) {
				res = 0;
			}
		} else {
			res = cylanlib.renameIbox(fromPath, toPath);
		}
		postResult(callback, res);
	}

	static void postResult(ResultCallback callback, int res) {
		// The callback travels in obj and the code in arg1; ResultHandler unpacks both on
		// callbackHandler's looper.
		Message msg = callbackHandler.obtainMessage();
		msg.obj = callback;
		msg.arg1 = res;
		callbackHandler.sendMessage(msg);
	}

	public static void createFolder(String folderName, ResultCallback callback,
			boolean islocal) {
		new CreateFolderThread(islocal,folderName,callback).start();
	}

	public static void openFile(String path, Context ctx) {
		try {
			Intent myIntent = new Intent(Intent.ACTION_VIEW);
			Uri uri;
			if (path.startsWith("http://") || path.startsWith("https://")
					|| path.startsWith("file://")) {
				uri = Uri.parse(path);
			} else {
				uri = Uri.parse("file://" + path);
			}
			String type = getMimeType(path);
			myIntent.setDataAndType(uri, type);
			ctx.startActivity(myIntent);
		} catch (Exception e) {
			Toast.makeText(ctx, R.string.OPEN_FILE_FAILED, Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Order matters: loadRecords reads name, path, size, date and type by positions 1 to 5.
	 */
	public static final String[] PROJECTION_COLUMNS = { "_id", "name",
			"path", "size", "date", "type" };

	public static long saveUploadRecord(Context ctx, UserEntity user,
			IboxFile file) {
		return saveRecord(ctx, user, file, "upload");
	}

	public static long saveDownloadRecord(Context ctx, UserEntity user,
			IboxFile file) {
		return saveRecord(ctx, user, file, "download");
	}

	public static void loadUploads(Context ctx, UserEntity user, List devices) {
		loadRecords(ctx, user, devices, "upload");
	}

	public static void loadDownloads(Context ctx, UserEntity user, List devices) {
		loadRecords(ctx, user, devices, "download");
	}

	public static void loadFavorites(Context ctx, ArrayAdapter adapter) {
		SQLiteDatabase sql = new DatabaseHelper(ctx).getReadableDatabase();

		// All columns of fav are fetched and read by positions 1 to 5, the same layout loadRecords
		// relies on.
		Cursor trail = sql.query("fav", null, null, null, null, null, null);

		if (trail != null) {
			while (trail.moveToNext()) {
				String s2 = trail.getString(1);
				String s3 = trail.getString(2);
				try {
					// A decoding failure leaves the stored text unchanged.
					s2 = URLDecoder.decode(s2, "utf-8");
					s3 = URLDecoder.decode(s3, "utf-8");
				} catch (IOException e1) {
					e1.printStackTrace();
				}

				IboxFile file = new IboxFile(getFileIcon(s2), s2, s3,
						trail.getLong(3), trail.getLong(4), trail.getInt(5));
				adapter.add(file);
			}

		}
		trail.close();
		sql.close();
	}

	public static void loadRecords(Context ctx, UserEntity user, List devices,
			String table) {
		SQLiteDatabase sql = new DatabaseHelper(ctx).getReadableDatabase();
		// Rows are filtered by the cylanlib-encoded server and user, matching how saveRecord
		// stores them.
		String whereClause = String.format(CloudFileManager.SERVER_USER_WHERE,
				cylanlib.encodeString(user.getServer()),
				cylanlib.encodeString(user.getUserName()));
		Cursor trail = sql.query(table, PROJECTION_COLUMNS, whereClause, null,
				null, null, null);

		if (trail != null) {
			while (trail.moveToNext()) {
				String s2 = trail.getString(1);
				String s3 = trail.getString(2);

				try {
					// saveRecord URL-encodes name and path, so both are decoded here; the icon is
					// recomputed from the decoded name.
					s2 = URLDecoder.decode(s2, "utf-8");
					s3 = URLDecoder.decode(s3, "utf-8");
				} catch (IOException e1) {
					e1.printStackTrace();
				}

				IboxFile file = new IboxFile(getFileIcon(s2), s2, s3,
						trail.getLong(3), trail.getLong(4), trail.getInt(5));
				devices.add(file);
			}

		}
		trail.close();
		sql.close();
	}

	public static int deleteDownloadRecord(Context ctx, UserEntity user,
			IboxFile record) {
		return deleteRecord(ctx, user, record, "download");
	}

	public static int deleteUploadRecord(Context ctx, UserEntity user,
			IboxFile record) {
		return deleteRecord(ctx, user, record, "upload");
	}

	public static long saveRecord(Context ctx, UserEntity user, IboxFile file,
			String table) {
		DatabaseHelper helper = new DatabaseHelper(ctx);
		SQLiteDatabase sql = helper.getWritableDatabase();
		// Stays -1 unless an insert happens, so updating an existing row also returns -1.
		long success = -1;
		String fileName = file.name;
		String filePath = file.path;

		try {
			fileName = URLEncoder.encode(file.name, "utf-8");
			filePath = URLEncoder.encode(file.path, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		ContentValues values = new ContentValues();
		values.put("server", cylanlib.encodeString(user.getServer()));
		values.put("user", cylanlib.encodeString(user.getUserName()));
		values.put("name", fileName);
		values.put("path", filePath);
		values.put("size", file.size);
		values.put("date", file.date);
		values.put("type", file.type);
		try {
			// Matching on encoded server, user, name, path and type makes a repeated save of the
			// same file update its row instead of adding another.
			String whereClause = String
					.format("server='%s' and user='%s' and name ='%s' and path ='%s' and type =%d",
							cylanlib.encodeString(user.getServer()),
							cylanlib.encodeString(user.getUserName()), fileName,
							filePath, file.type);
			// Zero updated rows means no record exists yet, so the row is inserted; insert returns
			// the new row id or -1.
			if (sql.update(table, values, whereClause, null) <= 0) {
				success = sql.insert(table, null, values);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			sql.close();
		}
		return success;
	}

	public static int deleteRecord(Context ctx, UserEntity user, IboxFile file,
			String table) {
		DatabaseHelper helper = new DatabaseHelper(ctx);
		SQLiteDatabase sql = helper.getWritableDatabase();

		// Starts as the match-all filter for this server and user; a non-null file narrows it to
		// one record.
		String whereClause = String.format(CloudFileManager.SERVER_USER_WHERE,
				cylanlib.encodeString(user.getServer()),
				cylanlib.encodeString(user.getUserName()));
		String fileName = null;
		String filePath = null;
		if (file != null) {
			fileName = file.name;
			filePath = file.path;

			try {
				fileName = URLEncoder.encode(file.name, "utf-8");
				filePath = URLEncoder.encode(file.path, "utf-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}

			whereClause = String
					.format("server='%s' and user='%s' and name ='%s' and path ='%s' and type =%d",
							cylanlib.encodeString(user.getServer()),
							cylanlib.encodeString(user.getUserName()), fileName,
							filePath, file.type);
		}

		// With a null file, every row of this server and user is removed. Returns the number of
		// rows removed.
		int trail = sql.delete(table, whereClause, null);
		sql.close();
		return trail;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// If the bundle cannot be read, the task id stays 0 and the path stays null.
		int tid = 0;
		String sid = null;
		try {
			tid = msg.getData().getInt("taskid");
			sid = msg.getData().getString("path");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Codes: 0 starts, 1 carries one item in obj, 2 carries the finished JSONArray, which is
		// cached under the bundle path before the listener hears the end.
		switch (msg.what) {
		case 1:
			listener.onItem(tid, (IboxFile) msg.obj);
			break;
		case 0:
			listener.onStart(tid);
			break;
		case 2:
			JSONArray list = (JSONArray) msg.obj;
			if (list != null) {
				listCache.put(sid, list);
			}
			listener.onEnd(tid);
			break;
		}
		// Returning true marks every message as handled, unknown codes included.
		return true;
	}

	/**
	 * Built with this manager as callback on the constructing thread's looper, so the manager must
	 * be created on a thread that has one.
	 */
	Handler handler = new Handler(this);

	public static JSONArray getCachedList(String path) {
		// An empty path is looked up under the "/" key.
		if ("".equals(path)) {
			return (JSONArray) listCache.get(SEPARATOR);
		} else {
			return (JSONArray) listCache.get(path);
		}
	}

	/**
	 * Bound to the looper of the thread that initialises this class; every postResult callback
	 * runs there.
	 */
	private static Handler callbackHandler = new ResultHandler();

	/**
	 * Shared by all callers; startListing flags the previous one cancelled before replacing it.
	 */
	static ListingThread listingThread;

	static Map pathCache = new HashMap();

	public static void startTransfer(String sourcePath, String targetPath,
			String filename, ResultCallback callback, Progress progress) {
		new TransferThread(callback, sourcePath, targetPath, filename, progress).start();
	}

	public static void startDownload(String url, String fullPath,
			ResultCallback callback, Progress progress) {
		new DownloadThread(url, fullPath, progress, callback).start();
	}

	public static void startListing(String path, FileListener listener,
			boolean local) {
		// The listener hears onStart on the caller's thread before the worker starts.
		listener.onStart(taskId);
		if (listingThread != null && listingThread.isAlive()) {
			// Cancellation only sets a flag; the old thread is not joined, so items it is already
			// reporting can still reach its listener.
			listingThread.cancelled = true;
		}
		listingThread = new ListingThread();
		listingThread.listener = listener;
		// The local flag decides whether the listing recurses.
		listingThread.recursive = local;
		listingThread.path = path;
		listingThread.start();
	}

	public static void clearList(ArrayList list) {
		list.clear();
	}

	public static void addImagePath(ArrayList imagePaths, IboxFile file) {
		String mime = getMimeType(file.name);
		// Only names whose MIME type starts with image are added; others are ignored.
		if (mime != null && mime.startsWith("image")) {
			imagePaths.add(file.path);
		}
	}

	public static void deleteFile(String path, ResultCallback callback,
			boolean local) {
		// Runs on the calling thread; locally File.delete removes only files or empty folders, so
		// a non-empty folder yields -1.
		int res = -1;
		if (local) {
			File file0 = new File(path);
			if (file0.exists() && file0.delete()) {
				res = 0;
			}
		} else {
			res = cylanlib.deleteIbox(path);
		}
		postResult(callback, res);
	}

}
