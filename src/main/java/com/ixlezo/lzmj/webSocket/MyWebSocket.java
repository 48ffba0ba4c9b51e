package com.ixlezo.lzmj.webSocket;

import android.util.Log;

import com.ixlezo.lzmj.AccountInfo;
import com.ixlezo.lzmj.AppConfig;
import com.ixlezo.lzmj.home.bean.UserInfoBean;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyWebSocket {
    private static final String TAG = "MyWebSocket";
    /**
     * A value in seconds, used both as OkHttp's ping-frame interval and as the delay and period of
     * the text "ping" heartbeat.
     */
    private static final long HEART_BEAT_INTERVAL = 30L;
    /**
     * Stays null when no user info exists at construction, and connect() then does nothing.
     */
    private String serverUrl;
    private OkHttpClient client;
    private WebSocket webSocket;
    private WebSocketCallback callback;
    /**
     * Marked volatile because OkHttp listener threads, the heartbeat thread and the caller's
     * thread all read or write these flags.
     */
    private volatile boolean isHeartBeatRunning = false;
    private ScheduledExecutorService heartBeatExecutor;
    private volatile boolean isConnected = false;
    private WebSocketMessageHandler messageHandler;

    public interface WebSocketCallback {
        void onConnected();

        void onMessage(String message);

        void onClosed(int code, String reason);

        void onFailure(Throwable t);
    }

    public interface ExtendedWebSocketCallback extends WebSocketCallback {
        void onSOSNewSuccess(int sosId);

        void onVolunteerReceiveSOS(JSONArray volunteerIds);

        void onVolunteerAnswerSuccess(JSONArray users);

        void onUserReceiveRescuerInfo(JSONObject rescuerInfo);

        void onVolunteerArrive();

        void onVolunteerSubmitReport(JSONArray users);

        void onUserConfirmComplete(String fileUrl);

        void onUserCancelSOS(int sosId);

        void onVolunteerCancelNotify();

        void onVolunteerLocationUpdate(JSONArray data);

        void onOperationSuccess(int operation, String sosId, Object data);

        void onOperationFailed(int operation, String message);
    }

    public MyWebSocket(WebSocketCallback callback) {
        this.callback = callback;
        // Each relay method forwards only when the callback is an ExtendedWebSocketCallback; a
        // plain WebSocketCallback gets none of these typed events, only the raw text through
        // onMessage.
        this.messageHandler = new WebSocketMessageHandler(
                new WebSocketMessageHandler.MessageCallback() {
                    @Override
                    public void onSOSNewSuccess(int volunteerCount) {
                        if (callback != null && callback instanceof ExtendedWebSocketCallback) {
                            // 发布成功
                            ((ExtendedWebSocketCallback) callback).onSOSNewSuccess(volunteerCount);
                        }
                    }

                    @Override
                    public void onVolunteerReceiveSOS(JSONArray volunteerIds) {
                        if (callback != null && callback instanceof ExtendedWebSocketCallback) {
                            ((ExtendedWebSocketCallback) callback).onVolunteerReceiveSOS(
                                    volunteerIds
                            );
                        }
                    }

                    @Override
                    public void onVolunteerAnswerSuccess(JSONArray users) {
                        if (callback != null && callback instanceof ExtendedWebSocketCallback) {
                            ((ExtendedWebSocketCallback) callback).onVolunteerAnswerSuccess(users);
                        }
                    }

                    @Override
                    public void onUserReceiveRescuerInfo(JSONObject rescuerInfo) {
                        if (callback != null && callback instanceof ExtendedWebSocketCallback) {
                            ((ExtendedWebSocketCallback) callback).onUserReceiveRescuerInfo(
                                    rescuerInfo
                            );
                        }
                    }

                    @Override
                    public void onVolunteerArrive() {
                        if (callback != null && callback instanceof ExtendedWebSocketCallback) {
                            ((ExtendedWebSocketCallback) callback).onVolunteerArrive();
                        }
                    }

                    @Override
                    public void onVolunteerSubmitReport(JSONArray users) {
                        if (callback != null && callback instanceof ExtendedWebSocketCallback) {
                            ((ExtendedWebSocketCallback) callback).onVolunteerSubmitReport(users);
                        }
                    }

                    @Override
                    public void onUserConfirmComplete(String fileUrl) {
                        if (callback != null && callback instanceof ExtendedWebSocketCallback) {
                            ((ExtendedWebSocketCallback) callback).onUserConfirmComplete(fileUrl);
                        }
                    }

                    @Override
                    public void onUserCancelSOS(int nSum) {
                        if (callback != null && callback instanceof ExtendedWebSocketCallback) {
                            ((ExtendedWebSocketCallback) callback).onUserCancelSOS(nSum);
                        }
                    }

                    @Override
                    public void onVolunteerCancelNotify() {
                        if (callback != null && callback instanceof ExtendedWebSocketCallback) {
                            ((ExtendedWebSocketCallback) callback).onVolunteerCancelNotify();
                        }
                    }

                    @Override
                    public void onVolunteerLocationUpdate(JSONArray data) {
                        if (callback != null && callback instanceof ExtendedWebSocketCallback) {
                            ((ExtendedWebSocketCallback) callback).onVolunteerLocationUpdate(data);
                        }
                    }

                    @Override
                    public void onOperationSuccess(int operation, String sosId, Object data) {
                        if (callback != null && callback instanceof ExtendedWebSocketCallback) {
                            ((ExtendedWebSocketCallback) callback).onOperationSuccess(
                                    operation,
                                    sosId,
                                    data
                            );
                        }
                    }

                    @Override
                    public void onOperationFailed(int operation, String message) {
                        if (callback != null && callback instanceof ExtendedWebSocketCallback) {
                            ((ExtendedWebSocketCallback) callback).onOperationFailed(
                                    operation,
                                    message
                            );
                        }
                    }
                }
        );
        // Runs inside the constructor, so account info must already be set when this object is
        // created; later account changes do not alter serverUrl.
        initWebSocket();
    }

    private void initWebSocket() {
        UserInfoBean userInfoBean = AccountInfo.getUserInfoBean();

        // Returning here leaves serverUrl and client null.
        if (userInfoBean == null) {
            Log.e(TAG, "用户信息为空，无法初始化WebSocket");
            return;
        }

        // 将 http:// 替换为 ws://，https:// 替换为 wss://
        String baseUrl = AppConfig.BASE_URL;
        // String.replace swaps every occurrence of the prefix text, not only the leading one.
        if (baseUrl.startsWith("http://")) {
            serverUrl = baseUrl.replace("http://", "ws://");
        } else if (baseUrl.startsWith("https://")) {
            serverUrl = baseUrl.replace("https://", "wss://");
        } else {
            // 如果没有协议前缀，默认使用 ws://
            serverUrl = "ws://" + baseUrl;
        }

        // 根据 openRescuer 值设置不同的连接地址
        if (userInfoBean.getOpenRescuer() != null && userInfoBean.getOpenRescuer().equals("0")) {
            serverUrl += "/websocket/" + userInfoBean.getId() + "-1";
        } else {
            serverUrl += "/websocket/" + userInfoBean.getId() + "-4";
        }

        Log.d(TAG, "WebSocket服务器地址: " + serverUrl);
        Log.d(TAG, "用户ID: " + userInfoBean.getId() + ", OpenRescuer: " + userInfoBean.getOpenRescuer());

        // pingInterval makes OkHttp send protocol ping frames on its own, separate from the text
        // "ping" sent by startHeartBeat.
        client = new OkHttpClient.Builder().pingInterval(HEART_BEAT_INTERVAL, TimeUnit.SECONDS).build();
    }

    public void connect() {
        if (serverUrl == null || serverUrl.isEmpty()) {
            Log.e(TAG, "WebSocket服务器地址为空，无法连接。请检查用户信息和配置");
            return;
        }

        // isConnected becomes true only in onOpen, so a second connect() issued while an earlier
        // one is still opening is not blocked and replaces the pending socket.
        if (isConnected) {
            Log.w(TAG, "WebSocket已经连接");
            return;
        }

        // 断开连接后客户端线程池已关闭，需重新创建客户端
        if (client == null || client.dispatcher().executorService().isShutdown()) {
            client = new OkHttpClient.Builder().pingInterval(HEART_BEAT_INTERVAL, TimeUnit.SECONDS).build();
        }

        Request request = new Request.Builder().url(serverUrl).build();
        // The old socket is cancelled only after the field points at the new one, so the old
        // socket's close or failure events compare as stale and cannot clear isConnected or report
        // to the caller.
        WebSocket previous = webSocket;

        webSocket = client.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                super.onOpen(webSocket, response);
                Log.d(TAG, "WebSocket连接成功");
                isConnected = true;
                startHeartBeat();

                if (MyWebSocket.this.callback != null) {
                    MyWebSocket.this.callback.onConnected();
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                super.onMessage(webSocket, text);
                Log.d(TAG, "收到消息: " + text);

                // 忽略心跳响应及非JSON消息，不进行JSON解析
                if ("pong".equalsIgnoreCase(text) || !text.trim().startsWith("{")) {
                    Log.d(TAG, "忽略非业务消息: " + text);
                    return;
                }

                // 通过消息处理器解析和分发消息
                if (messageHandler != null) {
                    messageHandler.handleMessage(text);
                }

                // 同时也通知原始回调
                if (MyWebSocket.this.callback != null) {
                    MyWebSocket.this.callback.onMessage(text);
                }
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                super.onClosing(webSocket, code, reason);
                Log.d(TAG, "WebSocket关闭中: code=" + code + ", reason=" + reason);
                // An old socket closing must not stop the heartbeat or change the flag for the
                // socket that replaced it.
                if (isStale(webSocket)) {
                    return;
                }
                stopHeartBeat();
                isConnected = false;
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                super.onClosed(webSocket, code, reason);
                Log.d(TAG, "WebSocket已关闭: code=" + code + ", reason=" + reason);
                if (isStale(webSocket)) {
                    return;
                }
                stopHeartBeat();
                isConnected = false;

                if (MyWebSocket.this.callback != null) {
                    MyWebSocket.this.callback.onClosed(code, reason);
                }
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                super.onFailure(webSocket, t, response);
                Log.e(TAG, "WebSocket连接失败: " + t.getMessage());
                if (isStale(webSocket)) {
                    return;
                }
                stopHeartBeat();
                isConnected = false;

                if (MyWebSocket.this.callback != null) {
                    MyWebSocket.this.callback.onFailure(t);
                }
            }
        });
        if (previous != null) {
            previous.cancel();
        }
    }

    // An event belongs to an older socket once a different socket has replaced it.
    private boolean isStale(WebSocket socket) {
        // Returns false when the field is null, so events from a socket closed by disconnect()
        // still run their handling and still reach callback.onClosed.
        return webSocket != null && webSocket != socket;
    }

    // 发送消息
    public boolean sendMessage(String message) {
        // OkHttp's send returns false when the socket is closing, closed or cancelled, or when its
        // outgoing queue is full; that result is passed back to the caller.
        if (isConnected && webSocket != null) {
            boolean success = webSocket.send(message);
            if (success) {
                Log.d(TAG, "发送消息成功: " + message);
            } else {
                Log.e(TAG, "发送消息失败: " + message);
            }
            return success;
        } else {
            Log.e(TAG, "WebSocket未连接，无法发送消息");
            return false;
        }
    }

    //心跳机制
    private void startHeartBeat() {
        // The guard stops a second onOpen from creating another executor while one is already
        // running.
        if (isHeartBeatRunning) {
            return; // 已在运行
        }

        isHeartBeatRunning = true;
        heartBeatExecutor = Executors.newSingleThreadScheduledExecutor();

        // The first "ping" goes out 30 seconds after onOpen and then every 30 seconds; the task
        // does nothing while the socket is not connected.
        heartBeatExecutor.scheduleAtFixedRate(() -> {
            if (isConnected && webSocket != null) {
                Log.d(TAG, "发送心跳");
                webSocket.send("ping");
            }
        }, HEART_BEAT_INTERVAL, HEART_BEAT_INTERVAL, TimeUnit.SECONDS);

        Log.d(TAG, "心跳已启动，间隔: " + HEART_BEAT_INTERVAL + "秒");
    }

    // 停止心跳
    private void stopHeartBeat() {
        if (!isHeartBeatRunning) {
            return;
        }

        // The flag is cleared before shutdown, so a later startHeartBeat creates a new executor
        // instead of reusing the stopped one.
        isHeartBeatRunning = false;

        if (heartBeatExecutor != null && !heartBeatExecutor.isShutdown()) {
            heartBeatExecutor.shutdown();
            try {
                // 等待最多5秒让任务完成
                if (!heartBeatExecutor.awaitTermination(5, TimeUnit.SECONDS)) {
                    heartBeatExecutor.shutdownNow();
                }
            } catch (InterruptedException e) {
                heartBeatExecutor.shutdownNow();
                Thread.currentThread().interrupt();
            }
            Log.d(TAG, "心跳已停止");
        }
    }

    public void disconnect() {
        stopHeartBeat();

        if (webSocket != null) {
            // Code 1000 is the standard normal-closure code. Setting the field to null means the
            // closing socket's later events are not treated as stale.
            webSocket.close(1000, "正常关闭");
            webSocket = null;
        }

        if (client != null) {
            // This stops the client from starting new calls. connect() checks isShutdown and
            // builds a replacement client.
            client.dispatcher().executorService().shutdown();
        }

        isConnected = false;
        Log.d(TAG, "WebSocket已断开连接");
    }

    public boolean isConnected() {
        return isConnected;
    }

    /**
     * Disconnects at once and calls connect() 2 seconds later on a separate thread, so the caller
     * is not blocked during the wait.
     */
    public void reconnect() {
        Log.d(TAG, "开始重连...");
        disconnect();
        ScheduledExecutorService reconnectExecutor = Executors.newSingleThreadScheduledExecutor();
        reconnectExecutor.schedule(() -> {
            connect();
        }, 2, TimeUnit.SECONDS);
        // A scheduled executor still runs tasks that are already delayed after shutdown by
        // default, so the pending connect() runs and the thread then ends.
        reconnectExecutor.shutdown();
    }
}
