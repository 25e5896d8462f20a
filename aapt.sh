#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that the dependency plugin copied to
# target/aars/<scope>/, puts their classes on the class path (target/classes, or target/test-classes
# for test-only ones), links the app's and the libraries' resources with aapt, and tells Robolectric
# where the manifest and the linked resources are.
set -euo pipefail
cd "$(dirname "$0")"
t=target
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=() pkgs=()
for aar in $(find "$t/aars" -name '*.aar' | sort); do
  d="$t/aar/$(basename "$aar" .aar)"
  out="$t/classes"; case "$aar" in "$t/aars/test/"*) out="$t/test-classes" ;; esac
  unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
  done
  [ "$out" = "$t/classes" ] || continue
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  [ -d "$d/res" ] || continue
  res+=(-S "$d/res")
  # Android 10's framework-res has no android:lStar (API 31), and aapt v1 doesn't read <id name=""/>.
  find "$d/res" -name '*.xml' -exec sed -i \
    -e 's|<attr name="android:lStar"/>|<attr name="android_lStar" format="float"/>|g' \
    -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' {} +
done
find "$t/classes" "$t/test-classes" -name module-info.class -delete
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$t/pilatesmatflow.ap_" \
  -J "$t/generated-sources/r" --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
# The checked-in src/main/java/.../R.java is the app's R; public.xml keeps aapt's ids equal to it.
rm -rf "$t/generated-sources/r/com/dordatro"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/pilatesmatflow.ap_
android_custom_package=com.dordatro.pilatesmatflow
PROPS
