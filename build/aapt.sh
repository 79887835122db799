#!/usr/bin/env bash
# Unpacks the AARs, puts their classes on the class path (target/classes) and makes R for every
# package the code imports R from, with one set of ids, and the resource apk Robolectric reads.
set -euo pipefail
t=target; rm -rf $t/aar-x; mkdir -p $t/aar-x $t/classes $t/generated-sources/r
res=(); pk=(com.miritix.ppsq.base com.miritix.ppsq.client com.miritix.ppsq.member com.miritix.ppsq.media
  com.miritix.ppsq.config com.miritix.ppsq.record com.miritix.ppsq.hicamplayer com.aliyun.vodplayer)
for a in $t/aar/*.aar; do
  n=$(basename "$a" .aar); mkdir -p $t/aar-x/$n; (cd $t/aar-x/$n && unzip -qo "../../aar/$n.aar")
  [ -f $t/aar-x/$n/classes.jar ] && (cd $t/classes && unzip -qo "../aar-x/$n/classes.jar")
  [ -d $t/aar-x/$n/res ] && [ -n "$(ls -A $t/aar-x/$n/res)" ] && res+=(-S $t/aar-x/$n/res)
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $t/aar-x/$n/AndroidManifest.xml | head -1); [ -n "$p" ] && pk+=("$p")
done
# Robolectric's own AARs (androidx.test) go on the test class path.
mkdir -p $t/test-classes
for a in $t/aar-test/*.aar; do
  [ -f "$a" ] && unzip -qo -p "$a" classes.jar > $t/aar-x/test.jar && (cd $t/test-classes && unzip -qo ../aar-x/test.jar)
done
extra=$(IFS=:; echo "${pk[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r --extra-packages "$extra" -F $t/resources.ap_
