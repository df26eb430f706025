#!/bin/bash
# Unpacks the AARs that Maven copied (classes onto the class path, res beside them) and runs Debian's aapt
# once: R for the app and each library package, and the resource apk that Robolectric loads.
set -e
t=target; res=(); pk=
for scope in main test; do
  out=$t/classes; [ $scope = test ] && out=$t/test-classes
  mkdir -p $out
  for a in $t/aar/$scope/*.aar; do
    n=$(basename $a .aar)
    [ $scope = test ] && [ -e $t/aar/main/$n.aar ] && continue
    d=$t/aar/x/$n; rm -rf $d; mkdir -p $d; unzip -qo $a -d $d
    [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $out
    [ $scope = main ] || continue
    if [ -d $d/res ]; then
      grep -rl '<id name=' $d/res | xargs -r sed -i 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/g'
      res+=(-S $d/res)
    fi
    pk=${pk:+$pk:}$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)
  done
done
mkdir -p $t/generated-sources/r
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" -J $t/generated-sources/r \
  --custom-package com.callenia.yjb.font --extra-packages $pk -F $t/app.apk
mkdir -p $t/test-classes/com/android/tools
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.callenia.yjb.font\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$t/app.apk" > $t/test-classes/com/android/tools/test_config.properties
