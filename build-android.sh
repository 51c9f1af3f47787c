#!/usr/bin/env bash
# The Android part of the build, run by Maven before compiling:
# 1. unpacks each AAR that Maven copied to target/aar-files: its classes onto the class paths
#    (androidx.test's monitor onto the test class path only) and its res/ for aapt;
# 2. compiles the app's resources with Debian's aapt, over the framework's and the AARs' resources,
#    into R classes for the app and each library package, and into the resource package that
#    Robolectric reads (named in com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")"
target=$PWD/target
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/classes/com/android/tools"
for file in "$target"/aar-files/*.aar; do
  dir=$target/aar/$(basename "$file" .aar)
  if [ ! -d "$dir" ] || [ "$file" -nt "$dir" ]; then
    rm -rf "$dir" && mkdir -p "$dir" && (cd "$dir" && jar xf "$file")
    classes=$target/classes
    case "$dir" in */androidx.test*) classes=$target/test-classes ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && (cd "$classes" && jar xf "$jar" && rm -rf META-INF)
    done
  fi
done
res=(-S src/main/res)
[ -d stubs/res ] && res+=(-S stubs/res)
packages=com.dallatia.rsuisdk
for dir in "$target"/aar/*/; do
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  if [ -d "$dir/res" ]; then
    res+=(-S "$dir/res")
    [ -n "$pkg" ] && packages+=":$pkg"
  fi
done
for file in stubs/*/R.packages; do
  [ -f "$file" ] && packages+=":$(paste -sd: "$file")"
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" --extra-packages "$packages" \
  -F "$target/resources.ap_"
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.dallatia.smartcam
PROPS
