#!/bin/bash
# Run by the pom at generate-sources: unpacks each AAR that Maven resolved (target/deps.properties),
# puts its classes in target/classes and runs Debian's aapt over the app's resources and the AARs',
# giving R.java and target/app.ap_, the resource package that Robolectric reads.
set -e
cd target
mkdir -p aar classes generated-sources/r
res= pkgs=
for aar in $(sed -n 's/^[^=]*=\(.*\.aar\)$/\1/p' deps.properties); do
    d=aar/$(basename "$aar" .aar)
    rm -rf "$d"
    unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d classes -x 'META-INF/*'
    if [ -d "$d/res" ]; then
        # aapt v1 knows neither <id name=..> nor android:lStar (API 31)
        find "$d/res" -path '*values*' -name '*.xml' -exec sed -i \
            -e 's/<id name=/<item type="id" name=/g' \
            -e 's/<attr name="android:lStar"\/>/<attr name="android_lStar" format="float"\/>/g' {} +
        res="$res -S $d/res"
    fi
    [ -s "$d/R.txt" ] && pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
done
aapt package -f -m --auto-add-overlay --extra-packages "${pkgs#:}" -M ../src/main/AndroidManifest.xml \
    -S ../src/main/res $res -I /usr/share/android-framework-res/framework-res.apk \
    -J generated-sources/r -F app.ap_
