#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (see pom.xml). Maven puts no AAR on a class path, so
# this opens the AARs that Maven copied to target/aars (target/test-aars for the test ones),
# unzips their classes into target/classes (target/test-classes), and links their res/ with the
# app's through Debian's aapt, which writes R for the app and for each library into
# target/generated-sources/r and the linked resources that Robolectric reads.
set -euo pipefail
shopt -s nullglob
cd "$(dirname "$0")/.."
target=$PWD/target
res=() packages=()
for aar in "$target"/aars/*.aar "$target"/test-aars/*.aar; do
  dir=$target/aar/$(basename "$aar" .aar)
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  classes=$target/classes
  case $aar in */test-aars/*) classes=$target/test-classes ;; esac
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes" -x 'META-INF/*'
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  [ -s "$dir/R.txt" ] && packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  --extra-packages "$extra" -J "$target/generated-sources/r" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPERTIES
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.zallavel.download.whatsapp.status
PROPERTIES
