// Handshake glue of the WebView recorder. The build puts rrweb's browser bundle (npm @rrweb/record,
// global rrwebRecord) before it; the library replaces the token when it loads the asset.
(function () {
  if (window.__ampRrwebInjected) {
    return;
  }
  window.__ampRrwebInjected = true;
  var handshake = 'activate_recording_channel:__AMP_HANDSHAKE_TOKEN__';
  var stopRecording = null;
  // Each handshake brings a new port (a new channel on the app side): record anew onto it.
  window.addEventListener('message', function (event) {
    if (event.data !== handshake || !event.ports || !event.ports[0]) {
      return;
    }
    var port = event.ports[0];
    if (stopRecording) {
      stopRecording();
    }
    stopRecording = rrwebRecord.record({
      emit: function (rrwebEvent) {
        port.postMessage(JSON.stringify(rrwebEvent));
      },
    });
  });
})();
true;
