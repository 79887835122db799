/*
 * Runs the app's main screen: a bottom RadioGroup picks one of four routed fragments, and a
 * navigation drawer shows user info and menu actions. Every tab change goes through
 * switchFragment, which keeps each fragment alive under the tag "main<position>" and remembers the
 * visible one in lastNum, so switching only hides and shows fragments. The drawer is opened or
 * closed by MainActionEvent posts, which arrive only between onStart and onStop while the bus
 * registration is active. The scan menu item checks the camera permission, opens CaptureActivity
 * and turns a successful result into a record page for a table id.
 */
package com.miritix.ppsq.client.mvp.mvp.act

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.design.widget.NavigationView
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v4.widget.DrawerLayout
import android.util.Log
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.ImageButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import com.alibaba.android.arouter.facade.annotation.Route
import com.miritix.ppsq.base.core.AppManager
import com.miritix.ppsq.base.model.MainActionEvent
import com.miritix.ppsq.base.templ.BaseActivity
import com.miritix.ppsq.base.utils.BusUtils
import com.miritix.ppsq.base.utils.Utils
import com.miritix.ppsq.base.ver.Ver
import com.miritix.ppsq.base.zxing.android.CaptureActivity
import com.miritix.ppsq.client.R
import com.miritix.ppsq.media.mvp.model.ViewPagerBean
import com.evdelia.utils.rx.bindview.checkedChanges
import com.evdelia.utils.rx.lifecycle.ActivityEvent
import com.hitomi.cslibrary.CrazyShadow

import io.reactivex.functions.Consumer

import com.miritix.ppsq.base.img.ImgOption
import com.miritix.ppsq.base.img.loadImgUrlWithManager
import com.miritix.ppsq.base.widget.ProgressViewTest
import com.bumptech.glide.Glide

import de.hdodenhof.circleimageview.CircleImageView

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 应用主界面
 */
@Route(path = "/app/MainActivity", extras = 1)
@SuppressLint("CheckResult")
class MainActivity : BaseActivity(), NavigationView.OnNavigationItemSelectedListener {

    override fun getLayoutResource(): Int = R.layout.activity_main

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //注解，用于接收activity传的值
        Utils.inject(this)
        initAfter()
    }

    private fun initAfter() {
        //初始化
        switchFragment(0)
        //初始化RadioGroup
        val radioGroup = findViewById(R.id.radioGroup) as RadioGroup
        // Each checked id maps to a fragment position. The subscription is dropped on DESTROY.
        // Because switchFragment ignores the position already shown, checking the same button
        // again does nothing.
        radioGroup.checkedChanges()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(Consumer { checkId ->
                    when (checkId) {
                        R.id.index -> switchFragment(0)
                        R.id.video_library -> switchFragment(1)
                        R.id.learn -> //激活切换到学习模块
                            switchFragment(2)
                        R.id.exchange -> {//激活切换到交流模块
                            // The sticky ViewPagerBean is posted before the switch, so
                            // ExchangeFragment can still receive it if it is created and registers
                            // later.
                            BusUtils.postSticky(ViewPagerBean(-1))
                            switchFragment(3)
                        }
                        else -> {
                        }
                    }
                })

        (findViewById(R.id.nav_view) as NavigationView)
                .setNavigationItemSelectedListener(this@MainActivity)

        (findViewById(R.id.drawer_layout) as DrawerLayout)
                        .addDrawerListener(object : DrawerLayout.DrawerListener {
                    override fun onDrawerStateChanged(newState: Int) {

                    }

                    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {

                    }

                    // User info is read on every open, so it reflects the latest user data. A
                    // missing user or alias gives an empty head URL and the default name.
                    override fun onDrawerOpened(drawerView: View) {
                        val userData = AppManager.instance.userContract?.userData
                        //设置用户信息
                        (findViewById(R.id.user_head) as CircleImageView).loadImgUrlWithManager(Glide.with(this@MainActivity),
                                userData?.head ?: "", ImgOption.userOption)
                        (findViewById(R.id.user_name) as TextView).setText(userData?.alias?.ifEmpty { null } ?: "乒乓球友")
                        //设置用户流量使用情况
                        (findViewById(R.id.progressView) as ProgressViewTest).setMaxCount(100f)
                        (findViewById(R.id.progressView) as ProgressViewTest).setCurrentCount(30f)
                        (findViewById(R.id.size) as TextView).text = "30/100 Mb"
                        //跳转至设置界面
                        (findViewById(R.id.setUp) as ImageButton).setOnClickListener {
                            Utils.start("/user/UserInfoLIstActivity")
                                    .withString("pageName", "设置")
                                    .navigation(this@MainActivity)
                        }

                    }

                    override fun onDrawerClosed(drawerView: View) {

                    }
                })

        Ver().upVer(handler, this)

        // The shadow target is found through the member module's R class, not the client R used
        // elsewhere in this method.
        CrazyShadow.Builder()
                .setContext(this)
                .setDirection(2)
                .setShadowRadius(Utils.dip2Px(this, 5))
                .setImpl("wrapper")
                .action(findViewById(com.miritix.ppsq.member.R.id.radioGroup))
    }

    override fun onStart() {
        super.onStart()
        // Registration is paired with unregister in onStop, so drawer toggles posted while the
        // activity is stopped are not handled here.
        BusUtils.register(this)
    }

    /**
     * The event's contents are not read; every MainActionEvent flips the drawer between open and
     * closed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun drawlayoutVorG(mAE: MainActionEvent) {

        if ((findViewById(R.id.drawer_layout) as DrawerLayout).isDrawerOpen(findViewById(R.id.nav_view) as NavigationView)) {
            (findViewById(R.id.drawer_layout) as DrawerLayout).closeDrawer(findViewById(R.id.nav_view) as NavigationView)
        } else {
            (findViewById(R.id.drawer_layout) as DrawerLayout).openDrawer(findViewById(R.id.nav_view) as NavigationView)
        }
    }

    /**
     * 跳转至交流模块
     */
    fun switchFragmentOther(position: Int, num: Int) {
        (findViewById(R.id.radioGroup) as RadioGroup).check(R.id.exchange)
        // When check moves the RadioGroup to exchange, its listener has already posted
        // ViewPagerBean(-1) and switched. This later post sends num instead, and the following
        // switchFragment then returns early because lastNum already equals position.
        BusUtils.postSticky(ViewPagerBean(num))
        switchFragment(position)
    }

    /**
     * 跳转至学习模块
     */
    fun switchFragmentLearn(position: Int) {
        (findViewById(R.id.radioGroup) as RadioGroup).check(R.id.learn)
        // If the learn button was already checked, no change is emitted, so this direct call is
        // what makes the switch happen.
        switchFragment(position)
    }

    /** 导航页 **/
    // 上次切换的Fragment的position
    private var lastNum = -1
    /**
     * The array index is the fragment position used by switchFragment. Each entry is a route that
     * Utils.navigationFra resolves into a fragment.
     */
    private val fragNameList = arrayOf(
            "/app/IndexFragment",
            "/media/VideoLibraryFragment",
            "/media/LearnFragment",
            "/media/ExchangeFragment")

    /**
     * Example going from 0 to 3 for the first time: "main3" is not found, so a fragment is built
     * from fragNameList[3] and added with that tag; "main0" is hidden, "main3" is shown and
     * lastNum becomes 3. Going back to 0 finds "main0" already added and only swaps which fragment
     * is hidden. On the first call lastNum is -1, "main-1" is not found, and nothing is hidden.
     */
    private fun switchFragment(position: Int) {
        if (position == lastNum) return
        val ft = supportFragmentManager.beginTransaction()
        val fragmentFw = supportFragmentManager.findFragmentByTag("main$lastNum")
        var fragTo = supportFragmentManager.findFragmentByTag("main$position")
        if (fragTo == null) {
            fragTo = Utils.navigationFra(this, fragNameList[position])
            //容错
            if (fragTo == null) {
                // Returning here leaves lastNum unchanged and never commits the transaction, so
                // the current fragment stays visible.
                return
            }
            ft.add(R.id.fragment, fragTo, "main" + position)
        } else {
            if (!fragTo.isAdded) {
                ft.add(R.id.fragment, fragTo)
            }
        }
        if (fragmentFw != null) {
            ft.hide(fragmentFw)
        }
        ft.show(fragTo).commit()
        lastNum = position
    }

    /**
     * The same code is used when starting the scanner and when matching its result in
     * onActivityResult.
     */
    private var REQUEST_CODE_SCAN: Int = 0
    /**
     * This is the extra that onActivityResult reads the decoded QR text from.
     */
    private val DECODED_CONTENT_KEY = "codedContent"

    /**
     * An open drawer takes the back press first. Only when it is closed does the press count
     * toward the double-back exit.
     */
    override fun onBackPressed() {
        if ((findViewById(R.id.drawer_layout) as DrawerLayout).isDrawerOpen(Gravity.START)) {
            (findViewById(R.id.drawer_layout) as DrawerLayout).closeDrawer(Gravity.START)
        } else {
            //双击退出事件
            AppManager.instance.doubleBackToExit()
        }
    }

    /**
     * After any item, including ones that match no branch, the drawer is closed and true is
     * returned so the item counts as handled.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.up_record -> {
                Utils.start("/record/RecordUpActivity").navigation(this)
            }
            R.id.start_transcribe -> {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {//未授权
                    // Request code 1 here must match the branch in onRequestPermissionsResult that
                    // starts the scan after the user grants access.
                    ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), 1)
                } else {//已授权，直接启动相机
                    goScan()
                }
            }
            R.id.table_set -> Utils.start("/camera/MyTableListActivity").navigation(this)
            R.id.safe -> Utils.start("/user/UserInfoLIstActivity").withString("pageName", "账号安全").navigation(this)
            R.id.personal -> Utils.start("/user/UserInfoLIstActivity").withString("pageName", "个人资料").navigation(this)
            R.id.help -> Utils.start("/user/UserInfoLIstActivity").withString("pageName", "帮助与支持").navigation(this)
            // If there is no userContract, the safe call skips logout and only the drawer closes.
            R.id.switch_ -> AppManager.instance.userContract?.loginOut(this)
        }
        (findViewById(R.id.drawer_layout) as DrawerLayout).closeDrawer(Gravity.START)
        return true
    }

    private fun goScan() {
        startActivityForResult(Intent(this, CaptureActivity::class.java), REQUEST_CODE_SCAN)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            1 -> {
                // An empty grantResults, as on a cancelled request, is treated the same as a
                // denial.
                if (grantResults.isNotEmpty() && grantResults.get(0) == PackageManager.PERMISSION_GRANTED) {//已授权
                    goScan()//启动相机
                } else {//未授权
                    Toast.makeText(this, "你拒绝了权限申请，可能无法打开相机扫码哟！", Toast.LENGTH_SHORT).show()
                }
            }
            else -> {
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK) {
            if (data == null) return
            var content = data.getStringExtra(DECODED_CONTENT_KEY)
            Log.v("thss", "content " + content)
            // Only the text after the last "=" is used as tableId. For example "a=b=42" splits to
            // ["a","b","42"] and gives "42". Text with no "=" is passed through whole.
            val dataS = content.split("=")
            try {
                Utils.start("/record/RecordNewActivity").withString("tableId", dataS[dataS.size - 1]).navigation(this)
            } catch (e: Exception) {
                showErr("二维码识别失败")
            }
        }

    }

    override fun onStop() {
        super.onStop()
        BusUtils.unregister(this)
    }
}
