#!/usr/bin/env bash
# Unzips each AAR's classes.jar into target/jars, then links the app's resources with the AARs'
# resources by aapt (R classes for every package, and the resource table Robolectric loads).
set -euo pipefail
target=$1
main=$2
rm -rf "$target/jars" "$target/unpacked" "$target/gen-r" "$target/android-res" "$target/assets"
mkdir -p "$target/jars" "$target/unpacked" "$target/gen-r" "$target/android-res/com/android/tools"
packages=()
res_dirs=()
for aar in "$target"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$target/unpacked/$name"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && cp "$dir/classes.jar" "$target/jars/$name.jar"
    if [ -s "$dir/R.txt" ]; then
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        [ -n "$pkg" ] && packages+=("$pkg")
        if [ -d "$dir/res" ]; then
            # aapt reads <id name=".."/> only in its older form, <item type="id" name=".."/>, and
            # framework-res (API 29) has no android:lStar.
            find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i -E \
                -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
                -e 's#<attr name="android:lStar"[[:space:]]*/>##g' {} +
            res_dirs+=(-S "$dir/res")
        fi
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
# The WebView asset amp-rrweb.js: rrweb's browser bundle (npm @rrweb/record) followed by the glue
# of src/main/assets.
rrweb=rrweb-record-2.1.6.tgz
mkdir -p "$target/npm" "$target/assets"
[ -f "$target/npm/$rrweb" ] || (cd "$target/npm" && npm pack --silent @rrweb/record@2.1.6 > /dev/null)
tar -xzf "$target/npm/$rrweb" -C "$target/npm" package/dist/record.umd.min.cjs
{ cat "$target/npm/package/dist/record.umd.min.cjs"; echo ";"; cat "$main/assets/amp-rrweb.js"; } > "$target/assets/amp-rrweb.js"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$main/AndroidManifest.xml" -S "$main/res" "${res_dirs[@]}" -A "$target/assets" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" \
    -J "$target/gen-r" -F "$target/android-res/resources.ap_"
{
    echo "android_resource_apk=$target/android-res/resources.ap_"
    echo "android_merged_manifest=$main/AndroidManifest.xml"
    echo "android_merged_assets=$target/assets"
} > "$target/android-res/com/android/tools/test_config.properties"
