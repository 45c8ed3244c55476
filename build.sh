#!/bin/sh
# Run by Maven: unpacks the AARs and links the resources for the build and for Robolectric.
set -e
cd target
mkdir -p classes gen test-classes/com/android/tools
res="" pkgs=""
for aar in aar/*.aar; do
  d=${aar%.aar}
  rm -rf $d && mkdir $d && (cd $d && jar xf ../$(basename $aar))
  [ -f $d/classes.jar ] && (cd classes && jar xf ../$d/classes.jar)
  if [ -d $d/res ]; then
    find $d/res -path '*/values*/*.xml' | xargs -r sed -i 's/<id name=/<item type="id" name=/g'
    res="$res -S $d/res"
  fi
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"
done
aapt package -f -m --auto-add-overlay --non-constant-id -J gen -M ../src/main/AndroidManifest.xml \
  -S ../src/main/res $res -I android-all.jar --extra-packages ${pkgs#:} -F resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$PWD/resources.ap_" \
  "$(cd ../src/main && pwd)/AndroidManifest.xml" > test-classes/com/android/tools/test_config.properties
