#!/usr/bin/env bash
# Injects the assembled WebView asset amp-rrweb.js twice into a page in headless Chromium, sends a
# wrong handshake and then the right one with a port, and checks that one rrweb recording (meta and
# full snapshot events) comes back on that port. Needs node and Debian's chromium.
set -euo pipefail
asset=$(dirname "$0")/../../../build-deps/target/assets/amp-rrweb.js
dir=$(mktemp -d)
trap 'rm -rf "$dir"' EXIT
node - "$asset" "$dir/page.html" <<'JS'
const fs = require('fs');
const [asset, page] = process.argv.slice(2);
const script = fs.readFileSync(asset, 'utf8').split('__AMP_HANDSHAKE_TOKEN__').join('t0k3n');
fs.writeFileSync(page, `<!DOCTYPE html><html><body><p>hello</p><pre id="out"></pre><script>
const src = ${JSON.stringify(script).replace(/</g, '\\u003c')};
// As the app does, after the page has loaded.
window.addEventListener('load', () => setTimeout(() => {
const results = [(0, eval)(src), (0, eval)(src)];
const channel = new MessageChannel();
const types = [];
channel.port1.onmessage = (m) => types.push(JSON.parse(m.data).type);
// Written once: each change of the page is itself recorded.
setTimeout(() => { document.getElementById('out').textContent = JSON.stringify({ results, types }); }, 1000);
window.postMessage('activate_recording_channel:wrong', '*', [new MessageChannel().port2]);
window.postMessage('activate_recording_channel:t0k3n', '*', [channel.port2]);
}));
</script></body></html>`);
JS
out=$(timeout 60 chromium --headless --no-sandbox --disable-gpu --disable-background-networking --disable-dev-shm-usage \
    --virtual-time-budget=3000 --dump-dom "file://$dir/page.html" 2>/dev/null | sed -n 's#.*<pre id="out">\(.*\)</pre>.*#\1#p')
echo "amp-rrweb in Chromium: $out"
if [ "$out" = '{"results":[true,true],"types":[4,2]}' ]; then
    echo "amp-rrweb: 1 passed, 0 failed"
else
    echo "amp-rrweb: 0 passed, 1 failed"
    exit 1
fi
