#!/usr/bin/env bash
# Does for Maven what the Android Gradle plugin would: puts the classes of each AAR on the class
# path, makes R (app, SDK base library and every AAR package) with Debian's aapt, builds the
# resource APK and tells Robolectric where it is.
set -euo pipefail
cd "$(dirname "$0")/.."
FRAMEWORK=${1:-/usr/share/android-framework-res/framework-res.apk}
T=target
mkdir -p $T/classes $T/test-classes/com/android/tools $T/aar $T/res $T/android $T/generated-sources/aapt

# aapt v1 does not read some aapt2-era syntax: patch a copy of a res folder
patch_res() {
  rm -rf "$2"; cp -r "$1" "$2"
  find "$2" -path '*/values*/*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
    -e 's#<attr format="[^"]*"\s+(name="android:[^"]*")#<attr \1#g'
  find "$2" -name '*.xml' ! -path '*/values*/*' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
}

RES_ARGS=()
PACKAGES=(com.telmeno.core.base)
patch_res src/main/res $T/res/app
RES_ARGS+=(-S $T/res/app)
for aar in $T/aars/main/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d $T/classes
    done
  fi
  if [ -d "$dir/res" ]; then
    patch_res "$dir/res" $T/res/$name
    RES_ARGS+=(-S $T/res/$name)
  fi
  if [ -s "$dir/R.txt" ]; then
    PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
for aar in $T/aars/test/*.aar; do
  name=$(basename "$aar" .aar)
  [ -f "$T/aars/main/$name.aar" ] && continue
  dir=$T/aar/test-$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d $T/test-classes
    done
  fi
done

EXTRA=$(IFS=:; echo "${PACKAGES[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I "$FRAMEWORK" "${RES_ARGS[@]}" -A src/main/assets \
  --extra-packages "$EXTRA" -J $T/generated-sources/aapt -F $T/android/resources.ap_
printf "android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_merged_assets=%s\nandroid_custom_package=com.crazy.ddgs\n" "$PWD/$T/android/resources.ap_" "$PWD/src/main/AndroidManifest.xml" "$PWD/src/main/assets" > $T/test-classes/com/android/tools/test_config.properties
