#!/bin/bash
# Unpacks the AARs that Maven copied, puts their classes on the class path (target/classes),
# links the app's and the libraries' resources into R (aapt) and builds the native stand-ins.
set -e
aar=target/aar
unpack() { for f in "$1"/*.aar; do d=${f%.aar}; [ -d "$d" ] || (mkdir -p "$d" && cd "$d" && jar xf "../$(basename "$f")"); done; }
unpack $aar
unpack $aar/test
mkdir -p target/classes $aar/test/classes
for j in $aar/*/classes.jar; do (cd target/classes && jar xf "../../$j" && rm -rf META-INF); done
for j in $aar/test/*/classes.jar; do (cd $aar/test/classes && jar xf "../$(echo "$j" | cut -d/ -f4-)" && rm -rf META-INF); done
pkgs=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $aar/*/AndroidManifest.xml | sort -u | tr '\n' ':')
res=""; for d in $aar/*/res; do [ -d "$d" ] && res="$res -S $d"; done
assets=""; [ -d src/main/assets ] && assets="-A src/main/assets"
mkdir -p target/generated-sources/r target/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -S src/main/res $res $assets -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "${pkgs%:}" -J target/generated-sources/r -F target/resources.ap_
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/target/resources.ap_
android_merged_assets=$PWD/src/main/assets
PROPS
# native stand-ins: stubs/native/<name>.c -> target/native/lib<name>.so
jh=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
mkdir -p target/native
for c in stubs/native/*.c; do
  [ -f "$c" ] || continue
  n=$(basename "$c" .c)
  gcc -shared -fPIC -I"$jh/include" -I"$jh/include/linux" -o "target/native/lib$n.so" "$c"
done
