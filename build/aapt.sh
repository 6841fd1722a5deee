#!/bin/bash
# Run by Maven in generate-sources (see pom.xml): unpack the AARs' classes onto the class paths,
# compile the resources with aapt (one R.java per package) and point Robolectric at the result
# (com/android/tools/test_config.properties).
set -euo pipefail
T=$PWD/target R=$PWD/target/generated-sources/r M=$PWD/src/main/AndroidManifest.xml
pkg() { grep -o 'package="[^"]*"' "$1" | head -1 | cut -d'"' -f2; }
unpack() { # AAR list file, class folder
  for a in $(tr : ' ' < "$1"); do
    d=$T/aar/$(basename "$a" .aar)
    unzip -qqo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ ! -f "$j" ] || unzip -qqo "$j" -d "$2"; done
    if [ "$2" = "$T/classes" ]; then
      [ ! -d "$d/res" ] || res+=(-S "$d/res")
      pkgs+=:$(pkg "$d/AndroidManifest.xml")
    fi
  done
  rm -rf "$2"/module-info.class "$2"/META-INF/versions "$2"/META-INF/MANIFEST.MF
}
rm -rf "$T/aar" "$R"; mkdir -p "$T/aar" "$R" "$T/classes" "$T/test-classes/com/android/tools"
res=() pkgs= assets=()
unpack "$T/aars.txt" "$T/classes"
unpack "$T/test-aars.txt" "$T/test-classes"
[ ! -d src/main/assets ] || assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M "$M" -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res[@]}" "${assets[@]}" --extra-packages "${pkgs#:}" \
  -J "$R" -F "$T/resources.ap_" --output-text-symbols "$T"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$M" "$T/resources.ap_" "$(pkg "$M")" > "$T/test-classes/com/android/tools/test_config.properties"
