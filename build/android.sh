#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied into <build dir>/aars, puts their classes
# where javac and surefire find them, and makes R and the resources apk with Debian's aapt.
# Usage: build/android.sh <build dir>
set -euo pipefail
out=$1
framework=/usr/share/android-framework-res/framework-res.apk

mkdir -p "$out/aar" "$out/classes" "$out/test-aar-classes" "$out/generated-sources/r" "$out/test-classes/com/android/tools"
for aar in "$out"/aars/*.aar "$out"/test-aars/*.aar; do
    dir="$out/aar/$(basename "$aar" .aar)"
    [ -d "$dir" ] || { mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"; }
done
for dir in "$out"/aar/*; do
    dest="$out/classes"
    case "$dir" in "$out"/aar/androidx.test.*) dest="$out/test-aar-classes";; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$dest" -x 'META-INF/*' 2>/dev/null || true
    done
done

# R for the app and for each library whose resources have values (RecyclerView and Drawee read
# their styleables at run time).
res_args=(-S src/main/res)
packages=()
for dir in "$out"/aar/*; do
    case "$dir" in "$out"/aar/androidx.test.*) continue;; esac
    if [ -d "$dir/res" ] && ls "$dir"/res/values* >/dev/null 2>&1; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
asset_args=()
[ -d src/main/assets ] && asset_args=(-A src/main/assets)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" "${asset_args[@]}" \
    --extra-packages "$extra" -I "$framework" -J "$out/generated-sources/r" -F "$out/resources.ap_"

# Robolectric finds the manifest and the compiled resources through this file.
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.torridex.ddop_buyer
PROPS
