/*
 * Streams a screen capture plus microphone audio to one remote peer over WebRTC, always as the
 * offering side, exchanging SDP and ICE candidates as JSON {action, value} messages over a
 * WebSocket signalling server. init starts a background handler thread, and handleMessage
 * dispatches each incoming action onto it. A remoteConnected action builds the factory, peer
 * connection, tracks, a pre-negotiated data channel and an offer. The peer connection then calls
 * back into this class as PeerConnection.Observer and SdpObserver to send the local SDP and
 * candidates, apply the answer and queued candidates, and react to ICE state. The flags
 * isRtcConnected and isCreateOffer gate new sessions, and an ICE disconnect or release tears the
 * session down.
 */
package com.ixnelia.webcast;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import logging.Logger;

import com.ixnelia.webcast.config.RtcConfig;
import com.ixnelia.webcast.rtcstats.CandidatePairAnalyzer;
import com.ixnelia.webcast.rtcstats.VideoSendStatsAnalyzer;
import com.ixnelia.webcast.signal.server.SignalMessage;
import com.ixnelia.webcast.signal.server.SignalMsgContent;
import com.ixnelia.webcast.signal.server.WebSocketSignalServer;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.function.Consumer;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.DataChannel;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RtpParameters;
import org.webrtc.RtpReceiver;
import org.webrtc.RtpSender;
import org.webrtc.ScreenCapturer;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.SoftwareVideoDecoderFactory;
import org.webrtc.SoftwareVideoEncoderFactory;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

public class WebrtcClient implements PeerConnection.Observer, SdpObserver {
    private static final String TAG = "WebrtcClient";
    private static final String ACTION_ADD_ICE_CANDIDATE = "addIceCandidate";
    private static final String ACTION_REMOTE_CONNECTED = "remoteConnected";
    private static final String ACTION_SET_SDP = "setSessionDescription";
    public static final String ACTION_TELL_MY_INFO = "tellMyId";
    public static final String ACTION_NOTIFICATION = "actionNotification";
    /**
     * Error codes are passed as the first argument of IWebrtcListener.onError; this class itself
     * reports only -1, -2 and -7.
     */
    public static final int ERR_CODE_LOCAL_IS_CASTING = -7;
    public static final int ERR_CODE_NETWORK_ERROR = -8;
    public static final int ERR_CODE_OFFER_FAIL = -1;
    public static final int ERR_CODE_REMOTE_CLIENT_DISCONNECT = -6;
    public static final int ERR_CODE_SET_SDP_FAIL = -2;
    public static final int ERR_CODE_WSSERVER_OR_HTTPSERVER_INIT_FAIL = -4;
    private final RtcConfig mRtcConfig;
    private final IWebrtcListener mWebrtcListener;
    private PeerConnectionFactory peerConnectionFactory;
    private PeerConnection peerConnection;
    private SurfaceTextureHelper surfaceTextureHelper;
    private VideoSource videoSource;
    private VideoCapturer localCapture;
    /**
     * Set once PeerConnectionFactory.initialize has enabled the internal tracer, so releaseRtc
     * shuts the tracer down only when it was started.
     */
    private boolean isEnableInternalTrace = false;
    private static final String AUDIO_TRACK_TYPE = "audio";
    private static final String VIDEO_TRACK_TYPE = "video";
    private static final String VIDEO_TRACK_ID = "ARDAMSv0";
    // 推流相关
    private static final int BPS_IN_KBPS = 1000;
    /**
     * Created in initPeerConnection and shared with the SurfaceTextureHelper in
     * addLocalVideoTrack, so it must exist before the video track is built and be released only
     * after that helper is disposed.
     */
    private EglBase eglBase;
    private WebSocketSignalServer signalServer;
    private AudioSource audioSource;
    /**
     * The RtpSender of the local video track, located by findVideoSender; setVideoMaxBitrate reads
     * and rewrites its encodings.
     */
    private RtpSender localVideoSender;

    /**
     * The one stream label given to the video track, so the receiver sees it inside a stream with
     * this id.
     */
    private final List<String> mediaStreamLabels = Collections.singletonList("ARDAMS");
    //ice回调参数
    private final Vector<IceCandidate> iceCandidateList = new Vector<>();
    // 标识是否是已经建连
    private boolean isRtcConnected = false;
    // 标识是否已经创建临时会话描述
    private boolean isCreateOffer = false;
    /**
     * Post-incremented by the id generators and never reset, so each new session gets fresh ids
     * such as video_0, then video_1.
     */
    private int videoTrackCounter = 0;
    private int audioTrackCounter = 0;
    /**
     * All session setup, remote SDP and candidate handling, and teardown are posted to this
     * thread's handler; a null handler means work is skipped.
     */
    private HandlerThread mBackgroundThread;
    private Handler mBackgroundHandler;
    private Consumer<String> mDataChannelConsumer;
    private DataChannel mDataChannel;
    /**
     * Receives events for the single negotiated data channel; only text messages are forwarded to
     * the caller's consumer.
     */
    private DataChannel.Observer dataChannelObserver = new DataChannel.Observer() {
        @Override
        public void onBufferedAmountChange(long previousAmount) {
            if (mDataChannel != null) {
                Logger.debug("Data channel buffered amount changed , label is %s  , state is %s", mDataChannel.label(), mDataChannel.state());
            }
        }

        @Override
        public void onStateChange() {
            if (mDataChannel != null) {
                Logger.debug("Data channel state changed, label is %s  , state is %s", mDataChannel.label(), mDataChannel.state());
            }
        }

        @Override
        public void onMessage(DataChannel.Buffer buffer) {
            // Binary messages are logged and dropped; only UTF-8 text reaches
            // mDataChannelConsumer.
            if (buffer.binary) {
                Logger.debug("Received binary msg over , mDataChannel: %s", mDataChannel);
                return;
            }
            ByteBuffer data = buffer.data;
            // The whole buffer is copied out and decoded as UTF-8, matching the text frames that
            // sendMessageByDataChannel produces.
            final byte[] bytes = new byte[data.capacity()];
            data.get(bytes);
            String strData = new String(bytes, StandardCharsets.UTF_8);
            if (mDataChannelConsumer != null) {
                mDataChannelConsumer.accept(strData);
            }
        }
    };
    private VideoSendStatsAnalyzer videoSendStatsAnalyzer = new VideoSendStatsAnalyzer();
    private CandidatePairAnalyzer candidatePairAnalyzer = new CandidatePairAnalyzer();
    /**
     * Self-rescheduling stats poll at a 1000 ms period; while no peer connection exists it just
     * reposts itself and waits.
     */
    private Runnable getStatsRunnable = new Runnable() {
        @Override
        public void run() {
            if (peerConnection == null) {
                mBackgroundHandler.postDelayed(getStatsRunnable, 1000);
                return;
            }
            peerConnection.getStats(report -> {
                if (mBackgroundHandler != null) {
                    // Removing pending copies before reposting keeps one scheduled poll even if
                    // enableStatsEvents was called again meanwhile; once release has nulled the
                    // handler the callback stops the loop.
                    mBackgroundHandler.removeCallbacks(getStatsRunnable);
                    Logger.debug("VideoSendStatsAnalyzer: %s", videoSendStatsAnalyzer.parseReport(report));
                    Logger.debug("CandidatePairAnalyzer： %s", candidatePairAnalyzer.parseReport(report));
                    mBackgroundHandler.postDelayed(getStatsRunnable, 1000);
                }
            });
        }
    };

    public WebrtcClient(RtcConfig rtcConfig, IWebrtcListener webrtcListener, Consumer<String> consumer) {
        mRtcConfig = rtcConfig;
        mWebrtcListener = webrtcListener;
        mDataChannelConsumer = consumer;
    }

    /**
     * Starts the stats poll after a one-second delay, or cancels any pending poll; it does nothing
     * before init has created the handler.
     */
    public void enableStatsEvents(boolean enable) {
        if (enable) {
            if (mBackgroundHandler != null) {
                mBackgroundHandler.postDelayed(getStatsRunnable, 1000);
            }
        } else {
            if (mBackgroundHandler != null) {
                mBackgroundHandler.removeCallbacks(getStatsRunnable);
            }
        }
    }

    /**
     * 添加远端ice
     */
    private void addIceCandidate(String message) {
        // Runs on the background thread so it is ordered after setRemoteSdp and session setup that
        // were posted earlier.
        if (mBackgroundHandler != null) {
            mBackgroundHandler.post(() -> {
                try {
                    if (peerConnection != null) {
                        // The value is itself a JSON string with keys sdp, sdpMLineIndex and
                        // sdpMid, the same shape sendIceCandidate produces; a missing key throws
                        // JSONException and that candidate is dropped.
                        JSONObject jsonObject = new JSONObject(message);
                        String sdp = jsonObject.getString("sdp");
                        int sdpMLineIndex = jsonObject.getInt("sdpMLineIndex");
                        String sdpMid = jsonObject.getString("sdpMid");
                        IceCandidate remoteIceCandidate = new IceCandidate(sdpMid, sdpMLineIndex, sdp);
                        // A candidate can be applied only after the remote description is set, so
                        // earlier ones are queued in iceCandidateList; queued ones are flushed
                        // first to keep arrival order.
                        if (peerConnection.getRemoteDescription() != null) {
                            setStoreIceCandidate();
                            peerConnection.addIceCandidate(remoteIceCandidate);
                            Logger.debug("addIceCandidate: %s", remoteIceCandidate);
                        } else {
                            iceCandidateList.add(remoteIceCandidate);
                            Logger.debug("iceCandidateList add: %s", remoteIceCandidate);
                        }
                    }
                } catch (JSONException e) {
                    Logger.exception(e, "addIceCandidate, Exception:%s", e.getMessage());
                }
            });
        } else {
            Logger.warn("addIceCandidate mBackgroundHandler is null");
        }
    }

    /**
     * Needs eglBase, peerConnectionFactory and peerConnection from initPeerConnection, so initRtc
     * calls it right after that method.
     */
    private void addLocalVideoTrack() {
        surfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", eglBase.getEglBaseContext());
        // The true argument marks the source as screencast content.
        videoSource = peerConnectionFactory.createVideoSource(true);
        localCapture = new ScreenCapturer(mRtcConfig.getDensityDpi());
        // videoSource.getCapturerObserver()  回调上层视频帧
        localCapture.initialize(surfaceTextureHelper, mRtcConfig.getContext(), videoSource.getCapturerObserver());
        localCapture.startCapture(mRtcConfig.getVideoWidth(), mRtcConfig.getVideoHeight(), mRtcConfig.getFps());
        VideoTrack localVideoTrack = peerConnectionFactory.createVideoTrack(generateVideoTrackId(), videoSource);
        peerConnection.addTrack(localVideoTrack, mediaStreamLabels);
        Logger.debug("addLocalVideoTrack");

        // Mandatory audio processing constraints enable echo cancellation, gain control, high-pass
        // filtering and noise suppression on the audio source.
        MediaConstraints audioConstraints = new MediaConstraints();
        audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googEchoCancellation", "true"));
        audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googAutoGainControl", "true"));
        audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googHighpassFilter", "true"));
        audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googNoiseSuppression", "true"));
        audioSource = peerConnectionFactory.createAudioSource(audioConstraints);
        // 创建音轨并把音轨添加到PeerConnection中
        AudioTrack audioTrack = peerConnectionFactory.createAudioTrack(generateAudioTrackId(), audioSource);
        // Unlike the video track, the audio track is added without stream labels.
        peerConnection.addTrack(audioTrack);
        Logger.debug("addLocalAudioTrack");
    }

    /**
     * 创建 DataChannel
     */
    private void createDataChannel() {
        if (peerConnection != null) {
            DataChannel.Init dataChannelInit = new DataChannel.Init();
            // With negotiated true and a fixed id of 100, no in-band open message is sent; the
            // remote side must create a channel with the same id itself, which is why
            // onDataChannel has nothing to do.
            dataChannelInit.negotiated = true;
            dataChannelInit.id = 100;
            mDataChannel = peerConnection.createDataChannel("ApprtcDemo data", dataChannelInit);
            if (mDataChannel != null) {
                mDataChannel.registerObserver(dataChannelObserver);
            } else {
                Logger.warn("createDataChannel fail");
            }
        }
    }

    /**
     * 创建 offer
     */
    private void createOffer() {
        // The result arrives asynchronously in onCreateSuccess or onCreateFailure, because this
        // class is the SdpObserver passed in.
        if (peerConnection != null) {
            // 生成一个临时的会话描述对象offer
            // this传入一个描述回调, 用以将此offer对象传出
            // 里面生成的描述信息需要通过信令服务器交给远端后才会有效。
            peerConnection.createOffer(this, new MediaConstraints());
            Logger.debug("createOffer wait for onCreateSuccess");
        }
    }

    /**
     * Must run after the tracks are added; if several video senders existed, the last one scanned
     * would be kept.
     */
    private void findVideoSender() {
        for (RtpSender sender : peerConnection.getSenders()) {
            if (sender.track() != null) {
                String trackType = sender.track().kind();
                Logger.debug("Found trackType:%s", trackType);
                if (VIDEO_TRACK_TYPE.equals(trackType)) {
                    Logger.debug("Found video sender.");
                    localVideoSender = sender;
                } else if (AUDIO_TRACK_TYPE.equals(trackType)) {
                    Logger.debug("Found audio sender.");
                }
            }
        }
    }

    /**
     * Post-increment: the first call returns audio_0 and the next audio_1.
     */
    private String generateAudioTrackId() {
        return "audio_" + audioTrackCounter++;
    }

    private String generateVideoTrackId() {
        return "video_" + videoTrackCounter++;
    }

    /**
     * 初始化webrtc服务
     */
    private void initPeerConnection() {
        eglBase = EglBase.create();
        // Global WebRTC initialization with the internal tracer on; isEnableInternalTrace records
        // that so teardown can shut it down.
        PeerConnectionFactory.initialize(
                PeerConnectionFactory.InitializationOptions.builder(mRtcConfig.getContext())
                        .setEnableInternalTracer(true)
                        .createInitializationOptions());
        isEnableInternalTrace = true;
        PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
        // Disabling the network monitor means the library does not watch Android network changes
        // for this factory.
        options.disableNetworkMonitor = true;
        final SoftwareVideoEncoderFactory encoderFactory;
        final SoftwareVideoDecoderFactory decoderFactory;

        // Software codecs are used, so encoding does not depend on the device's hardware codecs.
        encoderFactory = new SoftwareVideoEncoderFactory();
        decoderFactory = new SoftwareVideoDecoderFactory();

        peerConnectionFactory = PeerConnectionFactory.builder()
                .setVideoDecoderFactory(decoderFactory)
                .setVideoEncoderFactory(encoderFactory)
                .setOptions(options)
                .createPeerConnectionFactory();
        final List<RtcConfig.NatServer> natServerList = mRtcConfig.getNatServerList();
        final List<PeerConnection.IceServer> iceServers = new ArrayList<>();
        // Each configured NAT server becomes an ICE server; a null username or password is
        // replaced by an empty string. An empty list leaves ICE with host candidates only.
        for (RtcConfig.NatServer natServer : natServerList) {
            PeerConnection.IceServer server = PeerConnection.IceServer.builder(natServer.getUrl())
                    .setPassword(natServer.getPassword() != null ? natServer.getPassword() : "")
                    .setUsername(natServer.getUsername() != null ? natServer.getUsername() : "")
                    .createIceServer();
            iceServers.add(server);
        }
        // 配置 PeerConnection
        PeerConnection.RTCConfiguration configuration = new PeerConnection.RTCConfiguration(iceServers);
        // TCP candidates are off, all media shares one transport with RTCP multiplexed on it, and
        // candidates are gathered once rather than continually.
        configuration.tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.DISABLED;
        configuration.bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE;
        configuration.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE;
        configuration.continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_ONCE;
        configuration.keyType = PeerConnection.KeyType.ECDSA;
        configuration.sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN;
        configuration.enableCpuOveruseDetection = false;
        // A one-packet audio jitter buffer with fast acceleration keeps audio latency low at the
        // cost of tolerance to network jitter.
        configuration.audioJitterBufferMaxPackets = 1;
        configuration.screencastMinBitrate = mRtcConfig.getVideoBitrate();
        configuration.audioJitterBufferFastAccelerate = true;
        //创建一对等连接，直接调用库提供的代理接口即可。
        //this这个参数的作用，官方叫observer, 通俗一点来讲就叫回调。
        peerConnection = peerConnectionFactory.createPeerConnection(configuration, this);
        Logger.debug("createPeerConnection");
    }

    /**
     * 初始化Rtc
     */
    private void initRtc() {
        // Fresh analyzers per session keep statistics from a previous session from mixing into the
        // new one.
        videoSendStatsAnalyzer = new VideoSendStatsAnalyzer();
        candidatePairAnalyzer = new CandidatePairAnalyzer();
        // Order matters: the factory and peer connection first, then the tracks that need them,
        // then findVideoSender, which needs the tracks.
        initPeerConnection();
        addLocalVideoTrack();
        findVideoSender();
    }

    private void initRtcAndCreateOffer() {
        if (mBackgroundHandler != null) {
            mBackgroundHandler.post(() -> {
                initRtc();
                // The data channel is created before the offer so that the offer SDP carries the
                // data channel section.
                createDataChannel();
                createOffer();

            });
        }
    }

    /**
     * 释放资源
     */
    private void releaseRtc() {
        if (mBackgroundHandler != null) {
            // Disposal runs on the background thread after any setup or signalling work already
            // queued there, so it does not race with that work.
            mBackgroundHandler.post(() -> {
                // Objects are disposed in reverse dependency order: data channel and peer
                // connection, then sources and capturer, then the EGL context, and finally the
                // factory that created them.
                if (mDataChannel != null) {
                    mDataChannel.dispose();
                    mDataChannel = null;
                }
                if (peerConnection != null) {
                    peerConnection.dispose();
                    peerConnection = null;
                }
                if (audioSource != null) {
                    audioSource.dispose();
                    audioSource = null;
                }
                // STOP Capture Before DISPOSE VIDEO SOURCE
                if (localCapture != null) {
                    try {
                        localCapture.stopCapture();
                    } catch (InterruptedException ex) {
                        Thread.currentThread().interrupt();
                    }
                    localCapture.dispose();
                    localCapture = null;
                }
                if (videoSource != null) {
                    videoSource.dispose();
                    videoSource = null;
                }
                if (surfaceTextureHelper != null) {
                    surfaceTextureHelper.dispose();
                    surfaceTextureHelper = null;
                }
                if (eglBase != null) {
                    eglBase.release();
                    eglBase = null;
                }
                if (peerConnectionFactory != null) {
                    peerConnectionFactory.dispose();
                    peerConnectionFactory = null;
                }
                if (isEnableInternalTrace) {
                    PeerConnectionFactory.shutdownInternalTracer();
                    isEnableInternalTrace = false;
                }
            });
        }
    }

    /**
     * 发送ice候选
     */
    private void sendIceCandidate(IceCandidate candidate) {
        // Builds {"action":"addIceCandidate","value":"<candidate JSON as a string>"}, the
        // nested-string shape addIceCandidate parses on the receiving side.
        JSONObject iceJson = new JSONObject();
        try {
            iceJson.put("sdp", candidate.sdp);
            iceJson.put("sdpMLineIndex", candidate.sdpMLineIndex);
            iceJson.put("sdpMid", candidate.sdpMid);
            JSONObject message = new JSONObject();
            message.put("action", ACTION_ADD_ICE_CANDIDATE);
            message.put("value", iceJson.toString());
            sendMessageByWebsocket(message.toString());

            Logger.debug("sendIceCandidate sdp: %s", candidate.sdp);
            Logger.debug("sendIceCandidate sdpMLineIndex: %s", candidate.sdpMLineIndex);
            Logger.debug("sendIceCandidate sdpMid: %s", candidate.sdpMid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Messages are dropped without error when no signalling server is set or it is not connected.
     */
    private void sendMessageByWebsocket(String value) {
        if (signalServer != null) {
            if (signalServer.getIsConnected()) {
                signalServer.sendMsg(value);
            }
        }
    }

    /**
     * 发送 sdp
     */
    private void sendSdpToRemote() {
        // Only the SDP text is sent, without its type; the receiving side of this class always
        // treats incoming SDP as an answer.
        JSONObject message = new JSONObject();
        try {
            message.put("action", ACTION_SET_SDP);
            message.put("value", peerConnection.getLocalDescription().description);
            Logger.debug("sendSdpToRemote");
            sendMessageByWebsocket(message.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置本地sdp
     */
    private void setLocalSdpAndSend(SessionDescription sessionDescription) {
        // Called from onCreateSuccess with the freshly created offer; the set result is reported
        // to onSetSuccess or onSetFailure.
        if (peerConnection != null) {
            peerConnection.setLocalDescription(WebrtcClient.this, sessionDescription); // 触发 SdpObserver 接口的 onSetSuccess()
            sendSdpToRemote();
            Logger.debug("setLocalSdpAndSend");
        }
    }

    /**
     * 设置远端sdp
     */
    private void setRemoteSdp(String value) {
        if (mBackgroundHandler != null) {
            mBackgroundHandler.post(() -> {
                if (peerConnection != null && mRtcConfig != null) {
                    // Incoming SDP is always built as an ANSWER, because this side only ever
                    // creates offers.
                    SessionDescription answer = new SessionDescription(SessionDescription.Type.ANSWER, value);
                    peerConnection.setRemoteDescription(WebrtcClient.this, answer); // 触发 SdpObserver 接口的 onSetSuccess()
                    // Bitrate limits are applied once the answer is set, using the configured
                    // bitrate in kbps.
                    setVideoMaxBitrate(mRtcConfig.getVideoBitrate());
                    Logger.debug("setRemoteSdp");
                }
            });
        } else {
            Logger.warn("setRemoteSdp mBackgroundHandler is null ");
        }
    }


    /**
     * 设置远端已经存储的ice
     */
    private void setStoreIceCandidate() {
        // Adds queued remote candidates in arrival order, then empties the queue; it is reached
        // from addIceCandidate and from onSetSuccess once a remote description exists.
        if (iceCandidateList.size() > 0) {
            for (int i = 0; i < iceCandidateList.size(); i++) {
                if (peerConnection != null) {
                    peerConnection.addIceCandidate(iceCandidateList.get(i));
                    Logger.debug("setStoreIceCandidate: %s", iceCandidateList.get(i));
                }
            }
            iceCandidateList.clear();
        }
    }

    /**
     * Sets every encoding's minimum to the requested rate and its maximum to 120% of it; for 2000
     * kbps, min is 2000 × 1000 = 2,000,000 bps and max is 2,000,000 × 120 / 100 = 2,400,000 bps.
     */
    private void setVideoMaxBitrate(int maxBitrateKbps) {
        if (peerConnection == null) {
            Logger.warn("peerConnection is null");
            return;
        }
        Logger.debug("Requested max video bitrate: %s ", maxBitrateKbps);
        if (localVideoSender == null) {
            Logger.warn("Sender is not ready.");
            return;
        }

        RtpParameters parameters = localVideoSender.getParameters();
        // With no encodings there is nothing to limit, so the call returns without touching the
        // sender.
        if (parameters.encodings.size() == 0) {
            Logger.warn("RtpParameters are not ready.");
            return;
        }

        for (RtpParameters.Encoding encoding : parameters.encodings) {
            encoding.minBitrateBps = maxBitrateKbps * BPS_IN_KBPS;
            encoding.maxBitrateBps = maxBitrateKbps * BPS_IN_KBPS * 120 / 100;
        }
        if (!localVideoSender.setParameters(parameters)) {
            Logger.error("RtpSender.setParameters failed.");
        }
    }

    private void startBackgroundThread() {
        // Idempotent: a new thread is created only when the thread or handler is missing, so
        // repeated init calls reuse the running thread.
        if (mBackgroundThread == null || mBackgroundHandler == null) {
            mBackgroundThread = new HandlerThread("CameraBackground");
            mBackgroundThread.start();
            mBackgroundHandler = new Handler(mBackgroundThread.getLooper());
        }
    }

    private void stopBackgroundThread() {
        if (mBackgroundThread != null) {
            // quitSafely still runs messages already due, such as the disposal posted by
            // releaseRtc just before, while nulling the handler makes later posts skip.
            mBackgroundThread.quitSafely();
            mBackgroundThread = null;
            mBackgroundHandler = null;
        }
    }

    public void handleMessage(SignalMessage messageValue) {
        if (messageValue != null && messageValue.getContent() != null) {
            // The message content is parsed into action and value; unparsable content or an empty
            // action is ignored.
            SignalMsgContent content = SignalMsgContent.parseObject(messageValue.getContent());
            if (content == null || TextUtils.isEmpty(content.getAction())) {
                return;
            }
            final String action = content.getAction();
            String value = content.getValue();
            switch (action) {
                case ACTION_REMOTE_CONNECTED: {
                    Logger.debug("onReceive ACTION_REMOTE_CONNECTED isRtcConnected");
                    // A new session starts only when ICE is not connected and no offer is already
                    // in progress; isCreateOffer stops a repeated remoteConnected from building a
                    // second session before ICE connects.
                    if (!isRtcConnected) {//开启一个新的连接
                        if (!isCreateOffer) {
                            initRtcAndCreateOffer();
                            isCreateOffer = true;
                        }
                    } else {// 当前正在投屏 需要停止当前投屏
                        if (mWebrtcListener != null) {
                            mWebrtcListener.onError(ERR_CODE_LOCAL_IS_CASTING, "local source is casting", false);
                        }
                        Logger.warn("local source is casting , you need stop prev cast");
                    }
                    break;
                }
                case ACTION_ADD_ICE_CANDIDATE:
                    Logger.debug("onReceive ACTION_ADD_ICE_CANDIDATE");
                    // An empty value ends handling for this message, since no candidate or SDP can
                    // be built from it.
                    if (TextUtils.isEmpty(value)) {
                        return;
                    }
                    addIceCandidate(value);
                    break;
                case ACTION_SET_SDP:
                    Logger.debug("onReceive ACTION_SET_SDP");
                    if (TextUtils.isEmpty(value)) {
                        return;
                    }
                    setRemoteSdp(value);
                    break;
                default:
                    Logger.debug("undefined action: %s", action);
                    break;
            }
        }
    }

    /**
     * Reports DISCONNECTED whenever no peer connection exists, for example before the first
     * session or after teardown.
     */
    public PeerConnection.IceConnectionState iceConnectionState() {
        if (peerConnection != null) {
            return peerConnection.iceConnectionState();
        }
        return PeerConnection.IceConnectionState.DISCONNECTED;
    }

    /*******************************
     * 供外部调用的共有方法 ***********
     *******************************/
    public void init(WebSocketSignalServer signalServer) {
        // Must be called before handleMessage, because all session work is posted to the handler
        // this creates.
        startBackgroundThread();
        this.signalServer = signalServer;
    }

    @Override
    public void onAddStream(MediaStream stream) {
        Logger.debug("onAddStream : %s", stream.toString());
    }

    // 回调端侧新创建的音视频pipe
    @Override
    public void onAddTrack(RtpReceiver rtpReceiver, MediaStream[] mediaStreams) {
        Logger.debug("onAddTrack rtpReceiver:%s mediaStreams:%s", rtpReceiver, mediaStreams != null ? Arrays.toString(mediaStreams) : "");
    }

    @Override
    public void onCreateFailure(String error) {
        Logger.error("onCreateFailure error: %s", error);
        if (mWebrtcListener != null) {
            // Only offers are created here, so every creation failure is reported as an offer
            // failure.
            mWebrtcListener.onError(ERR_CODE_OFFER_FAIL, error, false);
        }
    }

    // 回调端侧创建SDP
    @Override
    public void onCreateSuccess(SessionDescription sdp) {
        Logger.debug("onCreateSuccess sdp%s", sdp != null ? "[" + sdp.type + "] " + sdp.description : "");
        //保存本地sdp

        setLocalSdpAndSend(sdp);
    }


    // 回调端侧ICE
    @Override
    public void onIceCandidate(IceCandidate iceCandidate) {
        // Each local candidate is forwarded at once over the signalling server; with GATHER_ONCE
        // there is no later round of gathering.
        sendIceCandidate(iceCandidate);
    }

    // 回调端侧ICE连接状态的变化
    @Override
    public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
        Logger.debug("onIceConnectionChange : %s", iceConnectionState);
        // CONNECTED marks the session as casting, so a further remoteConnected is refused with
        // ERR_CODE_LOCAL_IS_CASTING.
        if (iceConnectionState == PeerConnection.IceConnectionState.CONNECTED) {
            if (mWebrtcListener != null) {
                mWebrtcListener.onRtcConnected();
            }
            isRtcConnected = true;
        } else if (iceConnectionState == PeerConnection.IceConnectionState.COMPLETED) {
            // Asks the capture helper for a frame now and again 300 ms later, so the receiver gets
            // a picture even when the screen is not changing.
            surfaceTextureHelper.forceFrame();
            mBackgroundHandler.postDelayed(() -> surfaceTextureHelper.forceFrame(), 300);
        } else if (iceConnectionState == PeerConnection.IceConnectionState.DISCONNECTED) {
            if (mWebrtcListener != null) {
                mWebrtcListener.onRtcDisconnected();
            }
            // Tears down the session but keeps the background thread; clearing both flags lets the
            // next remoteConnected start a new session.
            releaseRtc();
            isRtcConnected = false;
            isCreateOffer = false;
        }
    }

    @Override
    public void onIceConnectionReceivingChange(boolean receiving) {
        Logger.debug("onIceConnectionReceivingChange : %s", receiving);
    }

    @Override
    public void onIceGatheringChange(PeerConnection.IceGatheringState iceGatheringState) {
        Logger.debug("onIceGatheringChange : %s", iceGatheringState.toString());
    }

    @Override
    public void onIceCandidatesRemoved(IceCandidate[] candidates) {

    }

    @Override
    public void onRemoveStream(MediaStream stream) {
        Logger.debug("onRemoveStream : %s", stream.toString());
    }

    @Override
    public void onDataChannel(DataChannel channel) {

    }

    @Override
    public void onRenegotiationNeeded() {
        Logger.debug("onRenegotiationNeeded");
    }

    // 设置SDP失败
    @Override
    public void onSetFailure(String error) {
        Logger.error("onSetFailure error: %s", error);
        if (mWebrtcListener != null) {
            mWebrtcListener.onError(ERR_CODE_SET_SDP_FAIL, error, false);
        }
    }

    @Override
    public void onSetSuccess() {
        Logger.debug("onSetSuccess");
        // Called for both local and remote descriptions; queued candidates are flushed only once a
        // remote description exists.
        if (peerConnection != null && peerConnection.getRemoteDescription() != null) {
            setStoreIceCandidate();
        }
    }

    @Override
    public void onSignalingChange(PeerConnection.SignalingState signalingState) {
        Logger.debug("onSignalingChange : %s", signalingState);
    }

    public void release() {
        Logger.debug("release");
        // Disposal is posted before the thread is stopped, and quitSafely lets that already-queued
        // disposal still run.
        releaseRtc();
        isRtcConnected = false;
        isCreateOffer = false;
        stopBackgroundThread();
    }

    public boolean sendMessageByDataChannel(String value) {
        // Returns false unless the data channel exists, is OPEN and the value is non-empty; text
        // is sent as UTF-8 with binary false, matching what onMessage accepts.
        if (mDataChannel != null && mDataChannel.state() == DataChannel.State.OPEN) {
            if (TextUtils.isEmpty(value)) {
                return false;
            }
            ByteBuffer byteBuffer = ByteBuffer.wrap(value.getBytes(StandardCharsets.UTF_8));
            DataChannel.Buffer buffer = new DataChannel.Buffer(byteBuffer, false);
            mDataChannel.send(buffer);
            return true;
        } else {
            return false;
        }
    }

    public void start(String first, String second) {
    }

}
