// The page side of the app's JavaScript bridge (WVJBWebView), injected once the page asks for it by loading
// examplescheme://__BRIDGE_LOADED__. A page calls the app's handlers with callHandler(name, data, callback)
// and offers its own with registerHandler(name, handler). Calls wait in a queue; loading
// examplescheme://__WVJB_QUEUE_MESSAGE__ tells the app, which takes them with _fetchQueue() and answers
// through _handleMessageFromJava(json). Functions a page put in window.WVJBCallbacks get the bridge.
(function () {
    if (window.WebViewJavascriptBridge) {
        return;
    }
    var queue = [];
    var handlers = {};
    var callbacks = {};
    var nextId = 1;
    var frame = document.createElement('iframe');
    frame.style.display = 'none';
    document.documentElement.appendChild(frame);

    function send(message, responseCallback) {
        if (responseCallback) {
            message.callbackId = 'cb_' + (nextId++) + '_' + new Date().getTime();
            callbacks[message.callbackId] = responseCallback;
        }
        queue.push(message);
        frame.src = 'examplescheme://__WVJB_QUEUE_MESSAGE__';
    }

    window.WebViewJavascriptBridge = {
        registerHandler: function (name, handler) {
            handlers[name] = handler;
        },
        callHandler: function (name, data, responseCallback) {
            if (typeof data === 'function') {
                responseCallback = data;
                data = null;
            }
            send({handlerName: name, data: data}, responseCallback);
        },
        _fetchQueue: function () {
            var text = JSON.stringify(queue);
            queue = [];
            return text;
        },
        _handleMessageFromJava: function (json) {
            var message = JSON.parse(json);
            if (message.responseId) {
                var callback = callbacks[message.responseId];
                delete callbacks[message.responseId];
                if (callback) {
                    callback(message.responseData);
                }
                return;
            }
            var handler = handlers[message.handlerName];
            if (handler) {
                handler(message.data, function (responseData) {
                    if (message.callbackId) {
                        send({responseId: message.callbackId, responseData: responseData});
                    }
                });
            }
        }
    };
    var waiting = window.WVJBCallbacks || [];
    delete window.WVJBCallbacks;
    for (var i = 0; i < waiting.length; i++) {
        waiting[i](window.WebViewJavascriptBridge);
    }
})();
