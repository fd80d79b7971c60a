var buildTemplate = { // Stands in for the build template of an installed MAF runtime plug-in (the loader drops this line)
  "macros": { "macro": [
    { "macroName": "platform", "macroValue": "android" }
  ] },
  "copies": { "copyDir": [
    { "sourceFolder": "${oepe.maf.buildtemplate.bundleRoot}/buildtemplates/${platform}/staging", "fileName": [ { "fileName": "build.xml" } ],
      "targetFolder": "${oepe.maf.buildtemplate.targetRoot}/bin", "globFrom": "*", "globTo": "*", "force": true }
  ] },
  "templates": { "generateFromTemplate": [
    { "macros": { "macro": [
        { "macroName": "appId", "macroValue": "${oepe.maf.appId}" },
        { "macroName": "projectName", "macroValue": "${oepe.maf.projectName}" },
        { "macroName": "targetName", "macroValue": "${oepe.maf.targetName}" },
        { "macroName": "sdkLocation", "macroValue": "${oepe.maf.sdkLocation}" },
        { "macroName": "apiLevel", "macroValue": "${oepe.maf.platformVersion}" }
      ] },
      "targetFolder": "${oepe.maf.buildtemplate.targetRoot}/bin", "targetFileName": "build.properties",
      "templatePath": "${oepe.maf.buildtemplate.bundleRoot}/buildtemplates/${platform}", "templateFileName": "build.properties.vm" }
  ] }
};
