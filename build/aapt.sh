#!/usr/bin/env bash
# Run by Maven (generate-sources). Maven puts no AAR on a class path: this unpacks each AAR that
# copy-dependencies left in target/aar (the app's into target/classes, the tests' into
# target/test-classes), links the app's resources with the AARs' into R with Debian's aapt, and
# writes the test_config.properties where Robolectric finds the app's resources and manifest.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf "$T/aar/x"
mkdir -p "$T/classes/com/android/tools" "$T/test-classes" "$T/generated-sources/r" "$T/aar/x"
res=() pkgs=()
for scope in main test; do
  dest=$T/classes
  [ "$scope" = test ] && dest=$T/test-classes
  for aar in "$T/aar/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    dir=$T/aar/x/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$dest" -x 'META-INF/*'
    [ "$scope" = main ] || continue
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$T/generated-sources/r" -F "$T/resources.ap_"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=ph.talrolor.videocrop\n' \
  "$PWD/$T/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > "$T/classes/com/android/tools/test_config.properties"
