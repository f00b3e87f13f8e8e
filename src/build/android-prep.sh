#!/usr/bin/env bash
# Prepares an Android app for a plain Maven + Robolectric build, without the Android SDK.
# Called by exec-maven-plugin in generate-sources. Needs: bash, unzip, aapt (Debian's), framework-res.apk.
#   1. unzips every copied AAR into its own dir (target/aars/<scope>/<name>/)
#   2. extracts classes.jar (+ libs/*.jar) of main AARs into target/classes, of test AARs into target/test-classes
#   3. runs aapt: R.java for the app and for every library package with a non-empty R.txt, plus the resource APK
#   4. writes com/android/tools/test_config.properties for Robolectric (binary resources mode)
set -euo pipefail

basedir=$1; build=$2; package=$3
aapt=${AAPT:-/usr/bin/aapt}
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
manifest=$basedir/src/main/AndroidManifest.xml
res=$basedir/src/main/res
assets=$basedir/src/main/assets
rjava=$build/generated-sources/r
apk=$build/android/resources.ap_
classes=$build/classes
testclasses=$build/test-classes

stamp=$build/android/.prep-stamp
mkdir -p "$build/android" "$rjava" "$classes" "$testclasses"

# Skip when nothing changed since the last run (keeps incremental builds fast).
if [ -f "$stamp" ] && [ -z "$(find "$manifest" "$res" "$assets" "$build/aars" -newer "$stamp" -print -quit)" ] \
   && [ -f "$apk" ] && [ -d "$classes/android/support" ] && [ -f "$testclasses/com/android/tools/test_config.properties" ]; then
  echo "android-prep: up to date"; exit 0
fi

extra=()
resdirs=()
for scope in main test; do
  dest=$classes; [ "$scope" = test ] && dest=$testclasses
  for aar in "$build/aars/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    # aars/test/ holds every AAR of the test class path: keep only the test-only ones
    if [ "$scope" = test ] && [ -e "$build/aars/main/$(basename "$aar")" ]; then continue; fi
    dir=${aar%.aar}
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qq -o "$jar" -d "$dest" -x 'META-INF/MANIFEST.MF'
    done
    if [ "$scope" = main ]; then
      if [ -s "$dir/R.txt" ]; then
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        extra+=("$pkg")
      fi
      if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then resdirs+=(-S "$dir/res"); fi
    fi
  done
done
extra_list=$(printf '%s\n' "${extra[@]}" | sort -u | paste -sd: -)
echo "android-prep: extra packages: $extra_list"

rm -rf "$rjava"; mkdir -p "$rjava"
# App res first: with several -S, the left-most wins.
"$aapt" package -f -m --auto-add-overlay --no-version-vectors \
  --extra-packages "$extra_list" \
  -M "$manifest" -I "$framework" -A "$assets" \
  -J "$rjava" -F "$apk" \
  -S "$res" "${resdirs[@]}"

mkdir -p "$testclasses/com/android/tools"
cat > "$testclasses/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_merged_assets=$assets
android_resource_apk=$apk
android_custom_package=$package
PROPS
touch "$stamp"
echo "android-prep: wrote $apk and R.java for $package"
