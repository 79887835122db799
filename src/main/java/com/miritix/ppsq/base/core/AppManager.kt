/*
 * Application class that installs MultiDex, publishes itself as the static instance, and then sets
 * up ARouter, logging, a network watchdog, the up SharedPreferences and a DAO session on an
 * SQLCipher database. If the encrypted open fails because the file is still plaintext, the file is
 * converted in place and opened once more. Other modules plug in user, share and player contracts
 * through setters, and the getters assume onCreate has finished.
 */
package com.miritix.ppsq.base.core

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.support.multidex.MultiDex

import com.alibaba.android.arouter.launcher.ARouter
import com.miritix.ppsq.base.contract.PlayerContract
import com.miritix.ppsq.base.contract.ShareContract
import com.miritix.ppsq.base.contract.UserContract
import com.miritix.ppsq.base.db.DaoMaster
import com.miritix.ppsq.base.db.DaoSession
import com.miritix.ppsq.base.dbUp.MySQLiteOpenHelper
import com.miritix.ppsq.base.utils.listener.NetWatchdog
import com.evdelia.utils.base.DtbBaseApp
import com.zhy.autolayout.utils.L

import java.io.File
import java.io.IOException

import kotlin.properties.Delegates

import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SQLiteException

class AppManager : DtbBaseApp() {

    /**
     * 更新存储
     */
    var path:String? = null
    /**
     * Filled in onCreate; getUpSharePreferences and upSharePreferences throw NullPointerException
     * if either is read earlier.
     */
    var preferencesUp:SharedPreferences? = null

    private var mHelper: MySQLiteOpenHelper? = null
    private var mDaoMaster: DaoMaster? = null
    private var mDaoSession: DaoSession? = null

    private var instances:AppManager? = null

    /**
     * Computed from the package manager on first read, then cached.
     */
    val verName by lazy {
        val packageName = this.packageName
        val packageManager = this.packageManager
        val packInfo = packageManager.getPackageInfo(packageName, 0)
        packInfo.versionName
    }

    private var netWatchdog: NetWatchdog? = null

    val ENCRYPTED = true

    private val PWD = "DB_PASSPHRASE_PLACEHOLDER"

    //网络状态
    enum class NetStatus { n4G, nWifi, nNo }

    /**
     * Starts as nWifi and changes only through the listeners that getNetWorkStatus installs.
     */
    private var netStatus = NetStatus.nWifi

    var userContract: UserContract? = null
        @JvmName("userContract") get
        @JvmName("userContract") set
    private var shareContract: ShareContract? = null
    private lateinit var playerContract: PlayerContract

    var isUp :Boolean? = false
    var up: Boolean? @JvmName("up") get() = isUp
        @JvmName("up") set(value) { isUp = value }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Installed before onCreate so that classes in secondary dex files can load during
        // startup.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        instances = this
        // This must precede initNetWork, which passes the companion instance to NetWatchdog;
        // reading it before this line throws.
        instance = this

        initRouter()
        initSize()
        initNetWork()
        preferencesUp = getSharedPreferences("up", 0)
        setDatabase()


    }

    private fun setDatabase() {
        mHelper = MySQLiteOpenHelper(this, "notes-db", null)
        if (ENCRYPTED) {
            try {
                mDaoMaster = DaoMaster(mHelper?.getEncryptedReadableDb(PWD))
            } catch (e: SQLiteException) {
                // an unencrypted database is converted once, then reopened
                if ((e.message ?: "").contains("encrypt") && (e.message ?: "").contains("sqlite_master")) {
                    try {
                        encrypt(this, "notes-db", PWD)
                        // An IOException from encrypt is only printed, and mDaoMaster then stays
                        // null.
                        mDaoMaster = DaoMaster(mHelper?.getEncryptedReadableDb(PWD))
                    } catch (e1: IOException) {
                        e1.printStackTrace()
                    }
                }
            }
        } else {
            mDaoMaster = DaoMaster(mHelper?.writableDatabase)
        }
        mDaoSession = mDaoMaster?.newSession()
    }


    val daoSession: DaoSession @JvmName("daoSession") get() = getDaoSession()

    fun getDaoSession(): DaoSession {
        // Builds a fresh session on each call while mDaoSession is null, and throws
        // NullPointerException when mDaoMaster is null too.
        return mDaoSession ?: mDaoMaster?.newSession()!!
    }

    fun getInstances(): AppManager = if (instances == null) this else instances!!


    @Throws(IOException::class)
    private fun encrypt(context: Context, dbName: String, passphrase: String) {
        val dbFile = context.getDatabasePath(dbName)
        if (!dbFile.exists()) {
            return
        }

        // The encrypted copy is built in a temp file in the cache directory and then moved over
        // the original.
        val newFile = File.createTempFile("sqlcipherutils", "tmp", context.cacheDir)
        val db = SQLiteDatabase.openDatabase(dbFile.absolutePath, "", null, 0)

        // Attaches the temp file as a second database keyed with the passphrase.
        val query = String.format("ATTACH DATABASE '%s' AS encrypted KEY '%s';", newFile.absolutePath, passphrase)
        db.rawExecSQL(query)

        // sqlcipher_export copies the schema and data from the main database into the attached
        // one.
        db.rawExecSQL("SELECT sqlcipher_export('encrypted')")
        db.rawExecSQL("DETACH DATABASE encrypted;")

        // The user version is carried over by hand so that the open helper sees the same schema
        // version.
        val version = db.version
        db.close()

        val encryptedDb = SQLiteDatabase.openDatabase(newFile.absolutePath, passphrase, null, 0)
        encryptedDb.version = version
        encryptedDb.close()

        // Replaces the plaintext file with the encrypted copy under the original name.
        dbFile.delete()
        newFile.renameTo(dbFile)
    }

    /**
     * 初始化路由
     */
    private fun initRouter() {
        // Router logging and debug mode are on only when the manifest marks the app debuggable.
        if (isApkInDebug(this)) {
            ARouter.openLog()
            ARouter.openDebug()
        }
        ARouter.init(this)
    }

    fun getUpSharePreferences():SharedPreferences = preferencesUp!!
    val upSharePreferences: SharedPreferences @JvmName("upSharePreferences") get() = getUpSharePreferences()

    /**
     * 布局适配
     */
    private fun initSize() {
        // isDebug always returns true, so autolayout logging is on in every build.
        L.debug = isDebug()
    }

    private fun isDebug(): Boolean {
        return true
    }

    private fun initNetWork() {
        netWatchdog = NetWatchdog(instance)
        netWatchdog?.startWatch()
    }

    /**
     * 监听网络状态变化
     */
    public fun getNetWorkStatus() {
        // Does nothing if called before onCreate, because netWatchdog is still null then.
        netWatchdog?.setNetChangeListener(object : NetWatchdog.NetChangeListener {

            override fun onWifiTo4G() {
                netStatus = NetStatus.n4G
            }

            override fun on4GToWifi() {
                netStatus = NetStatus.nWifi
            }

            override fun onNetDisconnected() {
                netStatus = NetStatus.nNo
            }
        })

        netWatchdog?.setNetConnectedListener(object : NetWatchdog.NetConnectedListener {

            override fun onReNetConnected(isReconnect: Boolean) {}

            override fun onNetUnConnected() {}
        })
    }


    /*
    * 检测是否处于清单文件中的debug模式(android:debuggable)
    */
    private fun isApkInDebug(context: Context): Boolean {
        try {
            val info = context.applicationInfo
            // Infix and binds tighter than !=, so this tests (flags and FLAG_DEBUGGABLE) != 0.
            return info.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        } catch (e: Exception) {
            return false
        }

    }

    /**
     * 初始化登录
     */
    fun setUserContract(userContract:UserContract){
        this.userContract = userContract
    }

    fun getUserContract():UserContract? = userContract


    fun getShareContract():ShareContract? = shareContract

    fun initPlayer(playerContract: PlayerContract){
        this.playerContract = playerContract
    }

    fun initShare(shareContract: ShareContract){
        this.shareContract = shareContract
        // initSdk runs each time an implementation is installed.
        this.shareContract?.initSdk()
    }


    companion object {

        /**
         * Delegates.notNull throws IllegalStateException if this is read before onCreate assigns
         * it.
         */
        @JvmStatic
        var instance:AppManager by Delegates.notNull()

        @JvmName("appManager") fun getInstance(): AppManager = instance
    }

}
