// The page's half of the app's bridge (BridgeWebView puts it into every page once it has loaded).
//
// A page calls the app with WebViewJavascriptBridge.callHandler(name, data, callback), and gets
// the app's calls through handlers it registers with registerHandler(name, function (data,
// answer) {...}), or through the one it gives init(function (data, answer) {...}) for calls to a
// name it has not registered; the app's calls wait until the page has called init. When the bridge
// is ready, document gets the event "WebViewJavascriptBridgeReady".
//
// Page to app: messages {handlerName, data, callbackId} wait in a queue; a hidden frame's
// navigation to yy://__QUEUE_MESSAGE__/ tells the app, which then runs _fetchQueue(); that hands
// the queue over as yy://return/_fetchQueue/<URL-encoded JSON array>. The app answers with
// _handleMessageFromNative('{"responseId": ..., "responseData": ...}').
// App to page: _handleMessageFromNative('{"handlerName": ..., "data": ..., "callbackId": ...}');
// the page's answer goes back in the queue as {responseId, responseData}.
(function () {
    if (window.WebViewJavascriptBridge) {
        return;
    }
    var CUSTOM_PROTOCOL_SCHEME = 'yy';
    var QUEUE_HAS_MESSAGE = '__QUEUE_MESSAGE__/';
    var RETURN_FETCH_QUEUE = 'return/_fetchQueue/';

    var messagingIframe;
    var sendMessageQueue = [];
    var receiveMessageQueue = [];
    var messageHandlers = {};
    var responseCallbacks = {};
    var uniqueId = 1;
    var defaultHandler;

    function createQueueReadyIframe(doc) {
        messagingIframe = doc.createElement('iframe');
        messagingIframe.style.display = 'none';
        doc.documentElement.appendChild(messagingIframe);
    }

    function navigateFrame(url) {
        messagingIframe.src = url;
    }

    function init(messageHandler) {
        if (defaultHandler) {
            throw new Error('WebViewJavascriptBridge.init called twice');
        }
        defaultHandler = messageHandler;
        var waiting = receiveMessageQueue;
        receiveMessageQueue = null;
        for (var i = 0; i < waiting.length; i++) {
            dispatchMessageFromNative(waiting[i]);
        }
    }

    function registerHandler(handlerName, handler) {
        messageHandlers[handlerName] = handler;
    }

    function callHandler(handlerName, data, responseCallback) {
        doSend({handlerName: handlerName, data: data}, responseCallback);
    }

    function doSend(message, responseCallback) {
        if (responseCallback) {
            var callbackId = 'cb_' + (uniqueId++) + '_' + new Date().getTime();
            responseCallbacks[callbackId] = responseCallback;
            message.callbackId = callbackId;
        }
        sendMessageQueue.push(message);
        navigateFrame(CUSTOM_PROTOCOL_SCHEME + '://' + QUEUE_HAS_MESSAGE);
    }

    // Run by the app: hands the queued messages over.
    function _fetchQueue() {
        var messageQueueString = JSON.stringify(sendMessageQueue);
        sendMessageQueue = [];
        navigateFrame(CUSTOM_PROTOCOL_SCHEME + '://' + RETURN_FETCH_QUEUE + encodeURIComponent(messageQueueString));
    }

    function dispatchMessageFromNative(messageJSON) {
        setTimeout(function () {
            var message = JSON.parse(messageJSON);
            if (message.responseId) {
                var responseCallback = responseCallbacks[message.responseId];
                if (responseCallback) {
                    delete responseCallbacks[message.responseId];
                    responseCallback(message.responseData);
                }
                return;
            }
            var answer;
            if (message.callbackId) {
                var callbackResponseId = message.callbackId;
                answer = function (responseData) {
                    doSend({responseId: callbackResponseId, responseData: responseData});
                };
            } else {
                answer = function () {
                };
            }
            var handler = message.handlerName ? messageHandlers[message.handlerName] : null;
            if (!handler) {
                handler = defaultHandler;
            }
            if (handler) {
                try {
                    handler(message.data, answer);
                } catch (exception) {
                    if (typeof console !== 'undefined') {
                        console.log('WebViewJavascriptBridge: handler threw', message, exception);
                    }
                }
            }
        });
    }

    // Run by the app: one message, as a JSON string.
    function _handleMessageFromNative(messageJSON) {
        if (receiveMessageQueue) {
            receiveMessageQueue.push(messageJSON);
        } else {
            dispatchMessageFromNative(messageJSON);
        }
    }

    window.WebViewJavascriptBridge = {
        init: init,
        registerHandler: registerHandler,
        callHandler: callHandler,
        _fetchQueue: _fetchQueue,
        _handleMessageFromNative: _handleMessageFromNative
    };

    createQueueReadyIframe(document);
    var readyEvent = document.createEvent('Events');
    readyEvent.initEvent('WebViewJavascriptBridgeReady');
    readyEvent.bridge = window.WebViewJavascriptBridge;
    document.dispatchEvent(readyEvent);
})();
