#!/usr/bin/env bash
# Build step: unpacks the AARs that Maven copied to target/aar, puts the unpacked AARs' classes on the class path (target/classes) and links the
# resources of the app, the AARs and the stand-ins in stubs/ with Debian's aapt. It writes R for
# the app and for every library with resources, the resource apk that Robolectric loads, and
# com/android/tools/test_config.properties that points Robolectric at them.
set -euo pipefail
target=$1
framework=$2
root=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aar
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/generated-test-resources/com/android/tools"

for aar in "$aars"/*.aar; do
    dir=${aar%.aar}
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir" && mkdir -p "$dir" && unzip -qqo "$aar" -d "$dir"
        # aapt 1 knows ids only as <item type="id">, not aapt 2's <id> tag
        find "$dir" -path '*/res/values*' -name '*.xml' -exec sed -i 's/<id name=\("[^"]*"\)\/>/<item type="id" name=\1\/>/g' {} +
    fi
done

# AARs that only the tests use (Robolectric's androidx.test) go on the test class path
mkdir -p "$target/test-classes"
for aar in "$target"/aar-test/*.aar; do
    [ -f "$aar" ] && [ ! -f "$aars/$(basename "$aar")" ] && unzip -p "$aar" classes.jar > "$target/aar-test/classes.jar" \
        && unzip -qqo "$target/aar-test/classes.jar" -d "$target/test-classes" -x 'META-INF/*'
done

res_args=()
packages=()
for dir in "$aars"/*/ "$root"/stubs/*/; do
    [ -d "$dir" ] || continue
    if [ -f "$dir/classes.jar" ]; then
        unzip -qqo "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*'
    fi
    for jar in "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qqo "$jar" -d "$target/classes" -x 'META-INF/*'
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done

assets=$root/src/main/assets
mkdir -p "$assets"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$root/src/main/AndroidManifest.xml" \
    -S "$root/src/main/res" "${res_args[@]}" \
    ${extra:+--extra-packages "$extra"} \
    -A "$assets" \
    -I "$framework" \
    -J "$target/generated-sources/r" \
    -F "$target/resources.ap_"

cat > "$target/generated-test-resources/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$assets
android_custom_package=com.belnono.app.aksaru
PROPS
