/*
 * Installs HTML5 offline packages under files/h5content. Built-in zips come from the assets folder
 * "h5app". Server-listed zips are downloaded through DownloadManager over Wi-Fi and checked
 * against their MD5 before they are unzipped. Every zip must unpack an <id>/h5cfg.txt JSON string
 * map, and that map is merged into h5content/cfg.txt, the record of installed ids and versions.
 * Server updates take two calls of init: the first enqueues the downloads, and a later one
 * installs the packages once all of them are complete and verified, then broadcasts an
 * install-done event.
 */
package com.mivilor.main.core.h5package;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.datastorage.DataHelper;
import com.mivilor.main.core.datastorage.Storage;
import com.mivilor.main.core.downloadmanager.DownloadManager;
import com.mivilor.main.core.downloadmanager.DownloadRequest;
import com.mivilor.main.core.log.JsonPrinter;
import com.mivilor.main.core.log.Lg;
import com.mivilor.main.core.secure.DigestUtil;
import com.mivilor.main.core.util.NetWorkUtil;
import com.mivilor.main.core.util.Util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 将assets内置的以及服务器下发的h5离线包解压到files下的h5content目录，已安装的列表记录在cfg.txt。
 */
public class PkgUtil {

    /**
     * Assets subfolder scanned by installAllBuiltInApps; each ".zip" inside is installed under its
     * file name without the extension.
     */
    public static final String BUILTIN_H5_APP_ZIP_DIR = "h5app";
    /**
     * Only used to exclude this name from the directory listing in listUnzipedH5AppsPaths.
     */
    public static final String TOBEUP_CFG_FILE_NAME = "up.txt";
    public static final String APP_CFG_FILE_NAME = "cfg.txt";
    /**
     * Stored as extra_value on each DownloadRequest and used as the first query argument, so
     * status queries match only these package downloads.
     */
    public static final String H5_DOWNLOAD_EXTRA_VALUE = "h5package";
    /**
     * Expected at h5content/<id>/h5cfg.txt inside each unpacked package; its map is merged into
     * cfg.txt by enableH5App.
     */
    public static final String H5_APP_CFG_FILE_NAME = "h5cfg.txt";

    /**
     * Prefers the external cache dir when an SD card is present and the dir is writable, else
     * internal cache. No trailing separator is added, because genDestFilePath appends a URL tail
     * that starts with "/".
     */
    public static String getDownloadCacheDir() {
        String diskcachepath = AppContext.APP.getCacheDir().getAbsolutePath();
        if (Util.isExistSdCard()) {
            File efilesDir = AppContext.APP.getExternalCacheDir();
            if (efilesDir != null && efilesDir.canWrite()) {
                diskcachepath = efilesDir.getPath();
            }
        }
        return diskcachepath;
    }

    public static final String H5_APP_CONTENT = "h5content";

    /**
     * Ends with a separator so callers can append names directly, as deleteAllInstalled does with
     * name + "/index.html".
     */
    public static String getLocalWebBaseUri() {
        return AppContext.APP.getFilesDir() + File.separator + H5_APP_CONTENT + File.separator;
    }

    // Copies an asset stream into the h5content directory; returns null on failure.
    private static File copyAssetToDisk(InputStream in, String filename) {
        // Copies into h5content itself, not the cache dir, under the zip's own name. The input
        // stream is closed in finally whatever the outcome, and the caller deletes the copy after
        // installing.
        BufferedOutputStream out = null;
        File targetFile = null;
        try {
            targetFile = new File(getLocalWebBaseUri(), filename);
            targetFile.getParentFile().mkdirs();
            targetFile.createNewFile();

            out = new BufferedOutputStream(new FileOutputStream(targetFile));
            byte[] buffer = new byte[2048];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
                out.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A null return makes installAllBuildInApps skip this zip without counting it as
            // installed, so the built-in version is not recorded and all built-ins are retried on
            // the next init.
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return targetFile;
    }

    /**
     * 异步方式安装packages
     * @param packageListOnServer
     */
    public static void initAsync(final HashMap<String, H5CfgVO> packageListOnServer) {
        // init is a static synchronized method, so overlapping background runs wait on the class
        // lock and execute one after another.
        new Thread(new Runnable() {
            @Override
            public void run() {
                init(packageListOnServer);
            }
        }).start();
    }

    public static synchronized void init(HashMap<String, H5CfgVO> packageListOnServer) {
        // Built-ins are installed first so their entries are already in cfg.txt when it is read
        // for the server diff below.
        boolean isBuildinInstalled = isBuildInInstalled();
        if (!isBuildinInstalled) {
            Lg.e("内置app尚未安装过");
            installAllBuildInApps();
        } else {
            Lg.e("内置app已经安装过");
        }

        if (!NetWorkUtil.isWifiNet(AppContext.APP)) {
            Lg.e("非WIFI环境 不进行h5app更新");
        } else {
            if (packageListOnServer != null) {
                // Null when cfg.txt is absent or unreadable; diff then returns the server map
                // untouched, so every server package counts as an update.
                HashMap<String, String> installedMap = listAllInstalled();
                // diff removes up-to-date entries from packageListOnServer itself, so the caller's
                // map is changed by this call.
                HashMap<String, H5CfgVO> upMaps = diff(installedMap , packageListOnServer);
                if (upMaps != null && upMaps.size() > 0) {
                    boolean isAllFinished = isAllDownloadFinished(upMaps);
                    // Installs only when every pending package is downloaded and passes MD5.
                    // Otherwise downloads are (re)started and installation waits for a later init
                    // call with the same server list.
                    if (isAllFinished) {
                        Lg.d("已全部下载完成");
                        installAllServerApps(upMaps);
                        if (AppContext.isDebug()) {
                            listAllInstalled();
                        }
                    } else {
                        startDownloadUpApps(upMaps);
                    }
                } else {
                    Lg.d("没有需要更新的H5包");
                }
            } else {
                Lg.e("获取服务器h5配置失败");
            }
        }
    }

    /**
     * Removes cfg.txt and each recorded package's index.html only; other unpacked files stay on
     * disk. Does nothing when cfg.txt is missing or unparsable.
     */
    public static void deleteAllInstalled() {
        HashMap<String, String> installed = listAllInstalled();
        if (installed != null) {
            File cfgTxt = new File(getLocalWebBaseUri(), APP_CFG_FILE_NAME);
            cfgTxt.delete();
            Iterator<String> itr = installed.keySet().iterator();
            while (itr.hasNext()) {
                String name = itr.next();
                String indexFile = getLocalWebBaseUri() + name + "/index.html";
                Lg.d("删除索引",indexFile);
                new File(indexFile).delete();
            }
        }
    }

    /**
     * The stored value defaults to 0, so built-ins count as installed only after a full install
     * under the current client app code; each new app code triggers one reinstall.
     */
    public static boolean isBuildInInstalled() {
        int buildInH5appVersion = Storage.getInt("core.buildin_h5app_install_version", 0);
        if (buildInH5appVersion == Util.getClientAppCode()) {
            return true;
        }
        return false;
    }

    /**
     * Each zip is read from the same path genDestFilePath gave as the download destination.
     * Successful entries are removed from upMaps and their zips deleted, while failed zips stay on
     * disk. The broadcast is sent even when nothing installed.
     */
    private static void installAllServerApps(HashMap<String, H5CfgVO> upMaps) {
        Lg.d("开始安装下载的app");
        int count = 0;
        int total = upMaps.size();
        Iterator<Map.Entry<String, H5CfgVO>> it
                = upMaps.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, H5CfgVO> entry = it.next();
            String localPath = genDestFilePath(entry.getValue().getUrl());
            Lg.d(entry.getKey(), localPath);

            File srcZip = new File(localPath);
            boolean isSuccess = installH5App(srcZip, entry.getKey());
            if (isSuccess) {
                // Removing through the iterator avoids a ConcurrentModificationException and
                // leaves upMaps holding only the packages that failed.
                it.remove();
                count ++;
                Lg.d("删除临时文件", srcZip.getAbsolutePath());
                srcZip.delete();
            }
        }

        Lg.e("安装了", count, "个", "共", total, "个");
        LocalBroadcastManager.getInstance(AppContext.APP).sendBroadcast(new Intent("com.mivilor.main.event.EVENT_H5PACKAGE_INSTALL_DONE"));
    }

    /**
     * For each package, the download record is looked up by tag, URL and MD5 (stored as uuid), so
     * a changed MD5 on the server matches no old record.
     */
    private static void startDownloadUpApps(HashMap<String, H5CfgVO> upMaps) {
        Lg.d("开始下载Apps");
        /**
         * 将待更新的列表，下载到本地.
         */
        DownloadManager dm = DownloadManager.getInstance();
        Iterator<Map.Entry<String, H5CfgVO>> iterator = upMaps.entrySet()
                .iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, H5CfgVO> entry = iterator.next();
            Lg.d("检查下载任务的状态", entry.getValue().getUrl(), entry.getValue().getMd5());
            //query state
            String selection = "extra_value = ? And src_url = ? And uuid = ? ";
            String[] args = {H5_DOWNLOAD_EXTRA_VALUE, entry.getValue().getUrl(), entry.getValue().getMd5()};
            List<DownloadRequest> downloadrequests = dm.query(selection, args, null);
            if (downloadrequests != null && downloadrequests.size() > 0) {
                // Only the first matching record decides. Complete or started records are left
                // alone, and any other status re-enqueues that same request.
                String status = downloadrequests.get(0).getDownloadStatus();
                if ("status_complete".equals(status)) {
                    Lg.e("已经下载完成：", entry.getValue().getUrl());
                } else if ("status_start".equals(status)) {
                    Lg.e("正在下载：", entry.getValue().getUrl());
                } else {
                    Lg.e("启动下载：", entry.getValue().getUrl());
                    dm.enqueue(downloadrequests.get(0));
                }
            } else {
                // No record exists yet, so any leftover file at the destination is removed before
                // a fresh request is created for that path.
                String localPath = genDestFilePath(entry.getValue().getUrl());

                File targetFile = new File(localPath);
                if (targetFile.exists()) {
                    targetFile.delete();
                }

                DownloadRequest dr = new DownloadRequest(entry.getValue()
                        .getUrl(), localPath);
                // Storing the MD5 as uuid lets getDownloadStatus find this record later with the
                // same tag/URL/MD5 triple.
                dr.setUuid(entry.getValue().getMd5());
                dr.setTimeStamp(String.valueOf(AppContext.getSystemTime()));
                dr.setExtraValue(H5_DOWNLOAD_EXTRA_VALUE);
                dr.setTitle(entry.getValue().getDes());
                Lg.e("启动下载：", entry.getValue().getUrl());
                dm.enqueue(dr);
            }
        }
        Lg.d("下载任务已全部启动");
    }

    /**
     * 安装assets中所有内置的h5离线包。
     */
    private static void installAllBuildInApps() {
        Lg.d("开始安装内置APP");
        String[] h5Apps = listBuiltInH5AppsNames();
        try {
            if (h5Apps != null && h5Apps.length > 0) {
                int cout = 0;
                int totalCount = 0;
                for (String zipName : h5Apps) {
                    // Non-zip assets are ignored and not counted in totalCount.
                    if (zipName.endsWith(".zip")) {
                        totalCount++;
                        InputStream zip = AppContext.APP.getAssets()
                                .open(BUILTIN_H5_APP_ZIP_DIR + "/" + zipName);
                        Lg.d("由于中文乱码问题，可能导致解压失败，所以先复制内置app到cache目录");
                        // A failed copy skips to the next zip after totalCount was already raised,
                        // so cout can no longer equal totalCount.
                        File srcZip = copyAssetToDisk(zip, zipName);
                        if (srcZip == null) {
                            continue;
                        }
                        // The package id is the file name without ".zip", e.g. "news.zip" gives
                        // "news", which must match the top-level folder inside the zip.
                        boolean isSuccess = installH5App(srcZip, zipName.replace(".zip", ""));
                        Lg.d("删除临时文件", srcZip.getAbsolutePath());
                        // The temporary copy is deleted whether or not the install succeeded.
                        srcZip.delete();
                        if (isSuccess) {
                            cout++;
                        }
                    }
                }
                Lg.d("内置app安装了", cout, "个", "共", totalCount, "个");
                // The version is recorded only if every zip installed. Example: 3 zips with 2
                // successes leaves it unset, and all 3 reinstall next time. A folder with no zips
                // gives 0 == 0 and records it.
                if (cout == totalCount) {
                    Lg.e("内置APP全部安装完毕");
                    Storage.put("core.buildin_h5app_install_version",
                            Integer.valueOf(Util.getClientAppCode()));
                }
            } else {
                Lg.d("未发现内置app");
            }
        } catch (IOException e1) {
            // An asset that fails to open aborts the remaining zips before the version is written,
            // so the whole built-in install repeats later.
            e1.printStackTrace();
        }
        Lg.e("内置APP安装结束");
    }

    /**
     * 对比本地已安装列表和服务器package列表，从服务器列表中移除版本相同的项，剩下的即为待更新的package列表。
     *
     * @param installedMap
     * @param serverMap
     * @return
     */
    private static HashMap<String, H5CfgVO> diff(HashMap<String, String> installedMap,
                                                 HashMap<String, H5CfgVO> serverMap) {
        Lg.d("正在对比服务端package列表和本地cfg列表, 生成待更新的package列表");
        if (installedMap != null && serverMap != null) {
            Iterator<Map.Entry<String, String>> it = installedMap.entrySet()
                    .iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                String id = entry.getKey();
                String ver = entry.getValue();
                H5CfgVO h5CfgVO = serverMap.get(id);
                if (h5CfgVO != null && h5CfgVO.getVer().equals(ver)) {
                    serverMap.remove(id);
                }
            }
        }

        if (AppContext.isDebug() && serverMap != null) {
            Lg.d("待更新的package列表为", JsonPrinter.formatJson(DataHelper.gson.toJson(serverMap), " "));
        }
        return serverMap;
    }

    /**
     * Visits every entry instead of stopping at the first unfinished one so the remaining-count
     * log is accurate. Each status check may delete records or files that fail MD5.
     */
    private static boolean isAllDownloadFinished(HashMap<String, H5CfgVO> upMaps) {
        Lg.d("检查下载进度");
        int finishedCount = 0;
        boolean isAllFinished = true;
        Collection<H5CfgVO> upMapsValues = upMaps.values();
        for (H5CfgVO h5CfgVO : upMapsValues) {
            String status = getDownloadStatus(h5CfgVO.getUrl(), h5CfgVO.getMd5());
            if (!"status_complete".equals(status)) {
                isAllFinished = false;
            } else {
                finishedCount ++;
            }
        }
        if (!isAllFinished) {
            Lg.d("下载还未全部完成，剩余的下载任务数：", upMaps.size() - finishedCount);
        }
        return isAllFinished;
    }

    /**
     * Returns null when the asset listing throws, and installAllBuildInApps treats that as no
     * built-in apps.
     */
    public static String[] listBuiltInH5AppsNames() {
        String[] h5Apps = null;
        try {
            h5Apps = AppContext.APP.getAssets()
                    .list(BUILTIN_H5_APP_ZIP_DIR);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return h5Apps;
    }

    /**
     * Returns entry names, not full paths, of h5content minus the two config files; File.list
     * gives null when the directory does not exist.
     */
    public static String[] listUnzipedH5AppsPaths() {
        String[] h5Apps = new File(AppContext.APP.getFilesDir(), H5_APP_CONTENT)
                .list(new FilenameFilter() {
                    @Override
                    public boolean accept(
                            File dir, String filename) { return !TOBEUP_CFG_FILE_NAME.equals(filename)
                            && !APP_CFG_FILE_NAME.equals(filename);
                    }
                });
        return h5Apps;
    }

    /**
     * 获取cfg.txt中记录的已安装离线包列表
     *
     * @return
     */
    public static HashMap<String, String> listAllInstalled() {
        // Stays null when cfg.txt is missing, malformed, or empty (Gson yields null for an empty
        // reader); callers check for null.
        HashMap<String, String> allInstalledMaps = null;
        try {
            File cfgTxt = new File(getLocalWebBaseUri(), APP_CFG_FILE_NAME);
            if(cfgTxt.exists()) {
                allInstalledMaps = readMap(cfgTxt);
            }
        } catch (JsonIOException e) {
            e.printStackTrace();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (AppContext.isDebug() && allInstalledMaps != null) {
            Lg.d("已安装的列表", JsonPrinter.formatJson(DataHelper.gson.toJson(allInstalledMaps), " "));
        }

        return allInstalledMaps;
    }

    /**
     * Instance method, unlike the rest. True only when cfg.txt maps appName to exactly appVersion;
     * a null version or a missing cfg.txt gives false.
     */
    public boolean isAppInstalled(String appName, String appVersion) {
        HashMap<String, String> enabledCfg = listAllInstalled();
        if (enabledCfg != null
                && appVersion != null
                && appVersion.equals(enabledCfg.get(appName))) {
            return true;
        }
        return false;

    }

    /**
     * Checks the package's own h5cfg.txt instead of cfg.txt, so it reflects what was unpacked even
     * if merging into cfg.txt failed; a missing or unreadable file gives false.
     */
    public boolean isAppUnziped(String appName, String appVersion) {
        try {
            File cfg = new File(AppContext.APP.getFilesDir() + "/" + H5_APP_CONTENT + "/" + appName + "/" + H5_APP_CFG_FILE_NAME);
            if (cfg.exists()) {
                HashMap<String, String> h5cfg = readMap(cfg);
                return appVersion.equals(h5cfg.get(appName));
            }
        } catch (JsonIOException e) {
            e.printStackTrace();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 根据下载地址的文件名（去掉查询参数）生成下载缓存目录下的本地路径。
     *
     * @param appUrl
     * @return
     */
    public static String genDestFilePath(String appUrl) {
        int lastIndexOfDash = appUrl.lastIndexOf("/");
        int lastIndexOfQ = appUrl.lastIndexOf("?");
        if (lastIndexOfQ != -1) {
            return getDownloadCacheDir()
                    + appUrl.substring(lastIndexOfDash, lastIndexOfQ);
        } else {
            return getDownloadCacheDir() + appUrl.substring(lastIndexOfDash);
        }
    }

    /**
     * Returns "status_idle" unless exactly one matching record exists. A "status_complete" record
     * is trusted only if the file exists and its MD5 matches case-insensitively. Otherwise the
     * record (and file) is deleted and idle is returned, so startDownloadUpApps later finds no
     * record and starts a fresh download.
     */
    public static String getDownloadStatus(String appUrl, String md5) {
        String result = "status_idle";
        String selection = "extra_value = ? And src_url = ? And uuid = ? ";
        String[] args = {H5_DOWNLOAD_EXTRA_VALUE, appUrl, md5};
        DownloadManager dm = DownloadManager.getInstance();
        List<DownloadRequest> requests = dm.query(selection, args, null);
        if (requests != null && requests.size() == 1) {
            DownloadRequest request = requests.get(0);
            result = request.getDownloadStatus();
            Lg.v("status", result);
            if (result.equals("status_complete")) {
                boolean checkSum = false;
                //验证MD5值是否正确
                String localPath = genDestFilePath(appUrl);
                File downloadedFile = new File(localPath);
                if (downloadedFile.exists()) {
                    String downloadFilemd5 = DigestUtil.md5File(downloadedFile);
                    if (!md5.equalsIgnoreCase(downloadFilemd5)) {
                        dm.delete(request);
                        downloadedFile.delete();
                        Lg.e("验证MD5失败", localPath, appUrl, md5, downloadFilemd5);
                    } else {
                        checkSum = true;
                        Lg.e("验证MD5成功", localPath, appUrl, md5, downloadFilemd5);
                    }
                } else {
                    dm.delete(request);
                    Lg.e("本地文件不存在，删除下载记录");
                }
                if (!checkSum) {
                    result = "status_idle";
                }
            }
        }
        return result;
    }

    public static boolean installH5App(File zipFile, String h5packageId) {
        boolean installed = false;
        Lg.e("开始安装", h5packageId, zipFile.getAbsolutePath());
        // The whole archive is unpacked into the h5content root, so the zip must contain a
        // top-level folder named after the package id.
        File h5ContentRoot = new File(getLocalWebBaseUri());

        Lg.d("创建安装根目录", h5ContentRoot.getAbsolutePath());
        if (!h5ContentRoot.exists()) {
            h5ContentRoot.mkdirs();
        }

        boolean isUnzipSuccess = unzip(zipFile, h5ContentRoot);
        if (!isUnzipSuccess) {
            Lg.e("解压失败, 安装失败", h5packageId);
        } else {
            File h5cfg = new File(new File(h5ContentRoot, h5packageId),
                    H5_APP_CFG_FILE_NAME);
            // Unpacking alone is not enough: without the package's h5cfg.txt nothing is written to
            // cfg.txt and the install counts as failed.
            if (!h5cfg.exists()) {
                Lg.e("未发现配置文件, 安装失败", h5packageId, h5cfg.getAbsolutePath());
            } else {
                if (enableH5App(h5cfg, new File(h5ContentRoot, APP_CFG_FILE_NAME))) {
                    Lg.e("安装完成", h5packageId);
                    installed = true;
                } else {
                    Lg.e("安装失败", h5packageId);
                }
            }

        }
        return installed;
    }

    /**
     * Merges the package map into cfg.txt. Example: cfg {a:"1"} plus h5cfg {b:"2", a:"3"} gives
     * {a:"3", b:"2"}, since existing ids are overwritten and others kept.
     */
    private static boolean enableH5App(File h5cfg, File cfg) {
        Lg.d("更新cfg.txt");
        try {
            // Creating the file first keeps readMap from throwing FileNotFoundException. The new
            // empty file parses to null, which the branch below replaces with an empty map.
            if (!cfg.exists()) {
                cfg.createNewFile();
            }
            HashMap<String, String> h5Cfg = readMap(h5cfg);
            if (h5Cfg != null) {
                HashMap<String, String> enabledCfg = readMap(cfg);
                if (enabledCfg == null) {
                    Lg.e("cfg.txt is null, Create a new one");
                    enabledCfg = new HashMap<String, String>();
                }

                enabledCfg.putAll(h5Cfg);
                writeStringToFile(cfg, DataHelper.gson.toJson(enabledCfg));

                return true;

            } else {
                Lg.e("h5cfg.txt is null");
            }
        } catch (JsonIOException e) {
            e.printStackTrace();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Parses a JSON object into a String map using the platform default charset. The reader is
     * closed in finally, and FileNotFoundException is left to callers, which catch it.
     */
    private static HashMap<String, String> readMap(File file) throws FileNotFoundException {
        InputStreamReader reader = new InputStreamReader(new FileInputStream(file));
        try {
            return DataHelper.gson.fromJson(reader, new TypeToken<HashMap<String, String>>() {
            }.getType());
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * FileOutputStream truncates, so the whole file is replaced with the content's default-charset
     * bytes.
     */
    private static void writeStringToFile(File filename, String content) throws IOException {
        Lg.e("写入配置文件", content);
        OutputStream os = null;

        try {
            filename.createNewFile();
            os = new FileOutputStream(filename);
            os.write(content.getBytes());
            os.flush();
        } finally {
            if (os != null) {
                try {
                    os.flush();
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns false on any IOException, after closing all streams in finally. Files written before
     * the failure remain.
     */
    public static boolean unzip(File zipFile, File h5ContentRoot) {
        Lg.d("开始解压到", h5ContentRoot.getAbsolutePath());
        ZipFile openZip = null;
        boolean isSuccess = false;
        BufferedOutputStream out = null;
        BufferedInputStream in = null;
        try {
            openZip = new ZipFile(zipFile);
            // The trailing separator keeps a sibling such as "h5content2" from passing the prefix
            // test below.
            String rootPath = h5ContentRoot.getCanonicalPath() + File.separator;

            Enumeration<?> entries = openZip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                String relativePath = entry.getName();
                // 跳过指向解压根目录之外的条目
                if (!new File(h5ContentRoot, relativePath).getCanonicalPath().startsWith(rootPath)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    File folder = new File(h5ContentRoot, relativePath);
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }
                } else {
                    File targetFile = new File(h5ContentRoot, relativePath);
                    if (!targetFile.getParentFile().exists()) {
                        targetFile.getParentFile().mkdirs();
                    }
                    targetFile.createNewFile();

                    out = new BufferedOutputStream(new FileOutputStream(targetFile));

                    in = new BufferedInputStream(openZip.getInputStream(entry));
                    byte[] buffer = new byte[2048];
                    // Loop writing files
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                        out.flush();
                    }
                    // Closing per entry and nulling the field keeps the finally block from closing
                    // an already-closed stream.
                    out.close();
                    out = null;

                    in.close();
                    in = null;
                }
            }
            isSuccess = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (openZip != null) {
                try {
                    openZip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        Lg.d("解压结束", isSuccess);
        return isSuccess;
    }

}
