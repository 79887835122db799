/*
 * Drives the recording start screen for one table. It reacts to RecordStartEvent messages from the
 * event bus: modes 2 to 4 switch the labels and panels, and modes 1, 5 and 6 fetch camera data
 * over the network. configData fills a four-slot monitoring camera array, folds the online cameras
 * into a bitmask and posts RecordEvent 101. gameData fills a two-slot AI camera array, counts the
 * entries with working status "N" and posts RecordEvent 102. Both refresh their grids and share
 * cameraIp, which only configData sets.
 */
package com.miritix.ppsq.record.mvp.ui.fragment

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.facade.annotation.Route
import com.miritix.ppsq.base.api.BaseCallSubscriber
import com.miritix.ppsq.base.model.BaseRsps
import com.miritix.ppsq.base.model.CameraBean
import com.miritix.ppsq.base.templ.BaseFragment
import com.miritix.ppsq.base.utils.BusUtils
import com.miritix.ppsq.record.R
import com.miritix.ppsq.record.api.RecordApiService
import com.miritix.ppsq.record.mvp.model.ConfigCameraBean
import com.miritix.ppsq.record.mvp.model.RecordEvent
import com.miritix.ppsq.record.mvp.model.RecordStartEvent
import com.miritix.ppsq.record.mvp.ui.adapter.RecordCameraAdapter

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @description:录制主界面
 */
@Route(path = "/record/RecordStartFragment")
class RecordStartFragment : BaseFragment() {
    private var tvType: TextView? = null
    private var tvTypeContent: TextView? = null
    private var ai: LottieAnimationView? = null
    private var running: LottieAnimationView? = null
    private var rlA: RelativeLayout? = null
    private var rlP: RelativeLayout? = null
    private var recyclerP: RecyclerView? = null
    private var recyclerAI: RecyclerView? = null
    private var adapterP: RecordCameraAdapter? = null
    private var adapterAI: RecordCameraAdapter? = null
    /**
     * Bitmask of online monitoring cameras, rebuilt on each configData success; bit i is set when
     * slot i has a code and status "1".
     */
    var cameraStatus = 0
    /**
     * Empty until a configData response lists at least one camera; it then holds the IP of the
     * last camera in that list.
     */
    private var cameraIp = ""//摄像机当前IP
    //监控摄像机列表
    private val cameraList = arrayOfNulls<CameraBean>(4)
    //AI摄像机列表
    private val cameraAiList = arrayOfNulls<CameraBean>(2)


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_record_start, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        // Registering after initView means every handled event finds the views and adapters
        // already bound.
        BusUtils.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onViewCreated so the bus stops delivering to this
        // fragment.
        BusUtils.unregister(this)
    }

    private fun initView(view: View) {
        tvType = view.findViewById<TextView>(R.id.tvType)
        tvTypeContent = view.findViewById<TextView>(R.id.tvTypeContent)
        ai = view.findViewById<LottieAnimationView>(R.id.ai)
        running = view.findViewById<LottieAnimationView>(R.id.running)
        rlA = view.findViewById<RelativeLayout>(R.id.rlA)
        rlP = view.findViewById<RelativeLayout>(R.id.rlP)
        recyclerP = view.findViewById<RecyclerView>(R.id.recyclerP)
        recyclerAI = view.findViewById<RecyclerView>(R.id.recyclerAI)
        // Four columns match the four slots of cameraList, and the AI grid below uses two columns
        // for its two slots.
        recyclerP?.layoutManager = GridLayoutManager(activity,4)
        adapterP = RecordCameraAdapter(cameraList)
        recyclerP?.adapter = adapterP

        recyclerAI?.layoutManager = GridLayoutManager(activity,2)
        adapterAI = RecordCameraAdapter(cameraAiList)
        recyclerAI?.adapter = adapterAI

        running?.useHardwareAcceleration(true)
        ai?.useHardwareAcceleration(true)
    }

    /**
     * MAIN thread mode lets the handler change views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getEvent(bean: RecordStartEvent) {
        // Modes 1, 5 and 6 load data, 2 shows only panel P, 3 only panel A, and 4 both; any other
        // value is ignored.
        when(bean.staus){
            1 ->{//监控
                configData(bean.tableId)
            }
            2 ->{

                tvType?.text = resources.getString(R.string.type_p)
                tvTypeContent?.text = resources.getString(R.string.type_p_c)
                rlP?.visibility = View.VISIBLE
                rlA?.visibility = View.GONE
                // Both animations start half a second later whichever panel is visible.
                handler.postDelayed({
                    running?.playAnimation()
                    ai?.playAnimation()
                }, 500)
            }
            3 ->{
                tvType?.text = resources.getString(R.string.type_a)
                tvTypeContent?.text = resources.getString(R.string.type_a_c)
                rlP?.visibility = View.GONE
                rlA?.visibility = View.VISIBLE
                handler.postDelayed({
                    running?.playAnimation()
                    ai?.playAnimation()
                }, 500)

            }
            4 ->{
                tvType?.text = resources.getString(R.string.type_ap)
                tvTypeContent?.text = resources.getString(R.string.type_ap_c)
                rlP?.visibility = View.VISIBLE
                rlA?.visibility = View.VISIBLE
                handler.postDelayed({
                    running?.playAnimation()
                    ai?.playAnimation()
                }, 500)

            }
            5 ->{//AI录制
                gameData(bean.tableId)
            }
            6 ->{//监控+AI录制
                configData(bean.tableId)
                gameData(bean.tableId)
            }
        }
    }
    fun configData(tableId: String?) {

        // If createNetWork returns null, the apply block is skipped and no request is sent.
        val createNetWork = handler.createNetWork("configData")
        createNetWork?.apply {
            // A null tableId is sent as an empty string.
            setObservable(RecordApiService.setTable(tableId?:""))
            setDisposable(object : BaseCallSubscriber<ConfigCameraBean?>(){
                override fun onSuccess(baseRsps: BaseRsps<ConfigCameraBean?>?) {
                    val data = baseRsps?.data

                    // Clearing the mask and slots first stops cameras missing from this response
                    // from lingering from an earlier one.
                    cameraStatus = 0
                    for (i in 0..3) {
                        cameraList[i] = null
                    }

                    data?.apply {
                        camera?.forEach {
                            cameraIp = it.cameraIp
                            // postion is 1-based and maps to index 0..3; a value outside 1..4
                            // throws, and a repeated position keeps the later camera.
                            cameraList[it.postion-1] = it
                        }
                    }
                    // Weights per slot: if slots 0 and 2 are online, cameraStatus = 1 or 4 = 5.
                    val array = arrayOf(1, 2, 4, 8)
                    for (i in 0..3) {
                        if (cameraList[i]?.code == null || cameraList[i]?.status != "1") continue
                        cameraStatus = cameraStatus or array[i]
                    }
                    adapterP?.notifyDataSetChanged()

                    // Posts code 101 with the bitmask and the current cameraIp.
                    BusUtils.post(RecordEvent(101, cameraStatus, 0, cameraIp))
                }

                override fun onError(code: Int?, baseRsps: BaseRsps<ConfigCameraBean?>?) {
                    super.onError(code, baseRsps)
                    // On failure the arrays and cameraStatus keep their previous contents and only
                    // the message is shown.
                    showErr(baseRsps?.msg)
                }

            })
            start()
        }

    }
    fun gameData(tableId: String?) {
        val createNetWork = handler.createNetWork("gameData")
        createNetWork?.apply {
            setObservable(RecordApiService.findByTableFordevs(tableId?:""))
            setDisposable(object : BaseCallSubscriber<ConfigCameraBean?>(){
                override fun onSuccess(baseRsps: BaseRsps<ConfigCameraBean?>?) {
                    val data = baseRsps?.data
                    // Clears both AI slots so a camera left out of the new response is dropped.
                    for (i in 0..1) {
                        cameraAiList[i] = null
                    }
                    data?.apply {
                        game?.forEach {
                            // Type "CL" fills slot 1 and any other type fills slot 0; if several
                            // share a slot, the last one wins.
                            if(it.type == "CL"){
                                cameraAiList[1] = it
                            }else{
                                cameraAiList[0] = it
                            }
                        }

                    }
                    // Counts the filled slots whose workingStatus is "N", so the result ranges
                    // from 0 to 2.
                    var count = 0
                    cameraAiList.forEach {
                        if(it?.workingStatus != null && it.workingStatus == "N"){
                            count += 1
                        }
                    }
                    adapterAI?.notifyDataSetChanged()
                    // cameraIp comes from configData, so it is empty unless a configData call has
                    // already succeeded. In mode 6 it depends on which response arrives first.
                    BusUtils.post(RecordEvent(102, count, 0, cameraIp))
                }

                override fun onError(code: Int?, baseRsps: BaseRsps<ConfigCameraBean?>?) {
                    super.onError(code, baseRsps)
                    showErr(baseRsps?.msg)
                }
            })
            start()
        }
    }

}
